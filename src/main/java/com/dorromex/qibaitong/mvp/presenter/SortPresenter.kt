/*
 * Posts a request for the SortContract view and forwards the response's info field, rather than a
 * typed payload, to setData. The body is parsed as BaseResponse<Void>.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.SortContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class SortPresenter(context: Context): BasePresenter<SortContract.View>(context), SortContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(data: BaseResponse<Void>?) {
                        // Only onSuccess is overridden, so failures are left to JsonCallback. Here
                        // a detached view, a null response or a null info field leads to no call.
                        if (mRootView != null && data != null) {
                            data.info?.let {
                                mRootView!!.setData(data.info!!)
                            }
                        }
                    }
                })
    }
}
