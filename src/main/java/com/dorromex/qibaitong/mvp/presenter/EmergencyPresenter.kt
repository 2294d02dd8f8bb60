/*
 * Loads an XyBean for the attached view and sends a second request whose Void reply contributes
 * only its info field. Both calls post to a url built by StringUrlUtils.addString and tag the
 * request with the presenter's context. Each drops the reply when no view is attached or the reply
 * or value to forward is null.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.XyBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.EmergencyContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class EmergencyPresenter(context: Context) : BasePresenter<EmergencyContract.View>(context) ,
    EmergencyContract.Presenter {

    /**
     * Passes the parsed XyBean to setData only when data is present.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<XyBean>>(StringUrlUtils.addString(url)).tag(getMContext()).params(params).execute(object : JsonCallback<BaseResponse<XyBean>>(getMContext()) {
            override fun onSuccess(success: BaseResponse<XyBean>?) {
                if (getMRootView() == null)
                    return
                if (success == null)
                    return
                success.apply {
                    data?.apply {
                        getMRootView()?.setData(this )
                    }
                }
            }
        })
    }


    override fun getData2(url: String, params: HttpParams) {
        // Unlike getData, this builds JsonCallback with true as a second argument, and it forwards
        // the reply's info rather than data to setData2.
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(getMContext()).params(params).execute(object : JsonCallback<BaseResponse<Void>>(getMContext(), true) {
            override fun onSuccess(success: BaseResponse<Void>?) {
                if (getMRootView() == null)
                    return
                if (success == null)
                    return
                success.apply {
                    info?.apply {
                        getMRootView()?.setData2(this )
                    }
                }
            }
        })
    }
}
