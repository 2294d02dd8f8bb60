package com.dorromex.qibaitong.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.dorromex.qibaitong.http.UriConstant
import com.dorromex.qibaitong.util.eventBus.Event
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

/**
 * 微信登录回调: WeChat answers the SendAuth request of LoginActivity here; the auth code goes to
 * LoginActivity as Event(UriConstant.WX, code)
 */
open class WXEntryActivity : Activity(), IWXAPIEventHandler {

    /** The app id registered with WeChat for what this entry answers */
    open val appId = "YOUR_WX_APP_ID"

    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, appId, false)
        if (!api.handleIntent(intent, this)) finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        finish()
    }

    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(Event(UriConstant.WX, resp.code))
        }
        finish()
    }
}
