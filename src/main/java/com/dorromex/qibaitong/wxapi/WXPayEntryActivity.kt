/*
 * Inherits intent handling from WXEntryActivity, which registers with this class's overridden
 * appId, but replaces its response handling, so auth codes are not forwarded here.
 */
package com.dorromex.qibaitong.wxapi

import com.dorromex.qibaitong.util.eventBus.Event
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import org.greenrobot.eventbus.EventBus

/**
 * 微信支付回调: a paid result posts Event(33), which closes RechargeActivity
 */
class WXPayEntryActivity : WXEntryActivity() {

    override val appId = "YOUR_WECHAT_APP_ID"

    override fun onResp(resp: BaseResp) {
        // Cancelled or failed payments, and non-payment responses, post nothing.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(Event(33))
        }
        finish()
    }
}
