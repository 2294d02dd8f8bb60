/*
 * Routes each dialog request to a new DialogGetData bound to the caller's context, passing the
 * callback and texts to one of its builders. The shared DialogUtils instance keeps nothing per
 * dialog, so each call may pass a different context.
 */
package com.dorromex.qibaitong.util

import android.content.Context

/**包含多功能Dialog样式
 */
class DialogUtils {

    companion object {
        private var utils: DialogUtils? = null
        /**
         * Creates the shared instance on the first call and returns that same instance afterwards.
         */
        fun newInstance(): DialogUtils {
            if (utils == null) {
                utils = DialogUtils()
            }
            return utils as DialogUtils
        }
    }

    /**
     * 多功能dialog的使用
     * 传入文字
     */
    fun Show(cotext: Context, message: String, callBack: DialogCallBack) {
        var dialogGetData = DialogGetData(cotext)
        dialogGetData.getDialogDate(callBack,message)
    }
    /**
     * 多功能dialog的使用
     * 更改支付
     * pay
     */
    fun ShowPay(cotext: Context, str: String) {
        var dialogGetData = DialogGetData(cotext)
        dialogGetData.getDialogDatePay(str)
    }

    /**
     * 点击置顶
     */
    fun Show2(cotext: Context,callBack: DialogCallBack) {
        var dialogGetData = DialogGetData(cotext)
        dialogGetData.getDialogDate2(callBack)
    }

    /**
     * 点击打赏
     */
    fun Show3(cotext: Context,callBack: DialogCallBack) {
        var dialogGetData = DialogGetData(cotext)
        dialogGetData.getDialogDate3(callBack)
    }

    /**
     * 首页隐藏
     */
    fun Show4(cotext: Context,callBack: DialogCallBack) {
        var dialogGetData = DialogGetData(cotext)
        dialogGetData.getDialogDateSH2(callBack)
    }
    /**
     *推送关闭
     */
    fun ShowTS(cotext: Context,tv_title2:String,message: String,callBack: DialogCallBack) {
        // getDialogDate4 receives message before tv_title2, which is the reverse of this method's
        // parameter order.
        var dialogGetData = DialogGetData(cotext)
        dialogGetData.getDialogDate4(callBack,message,tv_title2)
    }

    /**
     *审核
     */
    fun ShowSH(cotext: Context,callBack: DialogCallBack) {
        var dialogGetData = DialogGetData(cotext)
        dialogGetData.getDialogDateSH(callBack)
    }

    fun ShowRed(cotext: Context, message: String, callBack: DialogCallBack) {
        var dialogGetData = DialogGetData(cotext)
        dialogGetData.getDialogDate11(callBack,message)
    }


}
