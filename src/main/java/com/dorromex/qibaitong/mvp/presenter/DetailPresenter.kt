/*
 * Posts one request whose reply has a Void body and passes the reply's info field to the attached
 * view's setData. The url goes through StringUrlUtils.addString and the request is tagged with the
 * presenter's context. The callback returns early when no view is attached, the reply is null or
 * info is null.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.DetailContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class DetailPresenter(context: Context) : BasePresenter<DetailContract.View>(context) ,
    DetailContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(getMContext()).params(params).execute(object : JsonCallback<BaseResponse<Void>>(getMContext()) {
            override fun onSuccess(success: BaseResponse<Void>?) {
                if (getMRootView() == null)
                    return
                if (success == null)
                    return
                success.apply {
                    info?.apply {
                        getMRootView()?.setData(this )
                    }
                }
            }
        })
    }

}
