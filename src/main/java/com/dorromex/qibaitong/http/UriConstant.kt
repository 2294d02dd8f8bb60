package com.dorromex.qibaitong.http

/**
 * Integer codes here are not all distinct: WX and RZ are both 18, so code that switches on them
 * cannot tell those two apart.
 */
object UriConstant {

    //服务器地址: the system property qibaitong.server, when set, stands for it and for every other fixed address (see url)
    val BASE_URL: String = url("http://203.0.113.10/")

    //图片地址
    val IMAGE_OSS: String = url("http://images.example/")

    /** [address] with its scheme and host swapped for the qibaitong.server setting when that is set; as given otherwise */
    fun url(address: String): String =
            System.getProperty("qibaitong.server")?.let { address.replaceFirst(Regex("^https?://[^/]+/"), it) } ?: address

    //HXMessage
    const val HXMessage = 666

    //震动
    const val Even_Login = 10

    //微信appid
    const val WX = 18
    /**
     * This is a string id, unlike the integer code WX declared above.
     */
    const val WX_ID = "WX_APP_ID_PLACEHOLDER"
    /**
     * Every member is const val, so uses are inlined and need recompiling after a change.
     */
    const val WX1 = 11

    /**登录*/
    const val PWLOGIN = 17

    /**注册*/
    const val RZ = 18

    /**个人认证*/
    const val GRZ = 2

    /**用户地址*/
    const val DR = 13

    /**提现*/
    const val TX = 14

    /**122 求购*/
    const val WX2 = 31

    /**122 供应*/
    const val WX3 = 32

    /**122 求租*/
    const val WX4 = 33

    /**122 出租*/
    const val WX5 = 34

    /**122 供应招标*/
    const val WX6 = 36

    /**122 求购招标*/
    const val WX7 = 37

    /**122 通知*/
    const val WX8 = 39

    /**122 政策*/
    const val WX9 = 40

    /**122 法律*/
    const val WX10= 41

    /**环信*/
    const val HX = 24

    /*帮助联通*/
    const val LT = 25

    /*收藏 点赞*/
    const val Folow = 26

    /*订单*/
    const val Pay = 28

    /*商城*/
    const val SHOP = 30

    /*我的*/
    const val ME = 50

}
