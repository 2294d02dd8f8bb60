/*
 * Submits form-style POST requests for a view bound through ForgetContract and hands the server's
 * reply back to that view. Both methods pass the url through StringUrlUtils.addString, attach the
 * given params, tag the request with mContext and parse the body as a BaseResponse with no data
 * payload, so only its info field reaches the view. getData2 also reports failures to the view,
 * while getData leaves errors to JsonCallback alone.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context
import android.widget.Toast

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.ForgetContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class ForgetPresenter(context: Context) : BasePresenter<ForgetContract.View>(context),ForgetContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        // The reply can arrive after the view has detached; a null view, body or
                        // info means nothing is delivered.
                        if (mRootView != null && success != null) {
                            success.info?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null && success != null) {
                            success.info?.let { mRootView?.setData2(it) }
                        }
                    }

                    // super.onError is not called, so this toast and setError replace
                    // JsonCallback's own error handling for this request.
                    override fun onError(response: Response<BaseResponse<Void>>?) {
                        if (mRootView != null){
                            Toast.makeText(mContext, response?.exception?.localizedMessage, Toast.LENGTH_SHORT).show()
                            mRootView?.setError()
                        }


                    }

                })
    }


}
