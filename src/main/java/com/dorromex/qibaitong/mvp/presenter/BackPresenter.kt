/*
 * Sends a form POST whose response has no typed payload and passes only the server's info text to
 * the view. getData builds the address with StringUrlUtils.addString, tags the request with the
 * presenter's context, attaches the caller's params and lets the JsonCallback hand the parsed
 * BaseResponse to onSuccess.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.BackContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class BackPresenter(context: Context) : BasePresenter<BackContract.View>(context), BackContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)

                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    override fun onSuccess(success: BaseResponse<Void>?) {

                        // A reply can arrive after the view is gone, so a null mRootView ends the
                        // callback before anything is forwarded.
                        if (mRootView == null) {
                            return
                        }

                        success?.info?.let { mRootView?.setData(it) }
                    }


                })
    }
}
