package com.dorromex.qibaitong.util

import com.dorromex.qibaitong.bean.WxPayBean
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI

/**
 * 微信支付: builds the PayReq from the server's order and hands it to WeChat; the result comes back
 * through WXPayEntryActivity
 */
object PaymentUtil {

    fun payWxPayment(api: IWXAPI, info: WxPayBean) {
        val req = PayReq()
        req.appId = info.appid
        req.partnerId = info.partnerid
        req.prepayId = info.prepayid
        req.packageValue = info.`package`
        req.nonceStr = info.noncestr
        req.timeStamp = info.timestamp
        req.sign = info.sign
        api.sendReq(req)
    }
}
