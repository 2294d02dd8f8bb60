/*
 * Posts one request for the message detail view and forwards the response's info field to the
 * view's setData.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.MessageDetailContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class MessageDetailPresenter(context: Context) : BasePresenter<MessageDetailContract.View>(context), MessageDetailContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        // The body is declared BaseResponse<Void>, so only info is read. It is delivered only when
        // a view is attached, the response decoded and info is non-null.
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext)
                .params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null && success != null) {
                            success.info?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }

}
