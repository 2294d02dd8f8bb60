/*
 * Sends a POST to the URL after passing it through StringUrlUtils.addString, attaches the given
 * HttpParams and tags the request with mContext so OkGo can cancel it by that tag. The response
 * payload is typed Void, so only its info field reaches the view.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.AboutContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class AboutPresenter(context: Context) : BasePresenter<AboutContract.View>(context), AboutContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(t: BaseResponse<Void>?) {
                        // A null mRootView, a null response or a null info all end the callback
                        // without touching the view.
                        if (null != mRootView && null != t) {
                            if (null != t.info) {
                                mRootView?.setData(t.info)
                            }
                        }
                    }
                })
    }
}
