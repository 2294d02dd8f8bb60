/*
 * Loads one GHDetailBean by posting params to the url processed by StringUrlUtils.addString and
 * passes the parsed data object to GhDetailContract.View.setData. Only the response's data field
 * is used; its info is ignored.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.GHDetailBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.GhDetailContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class GhDetailPresenter(context: Context) : BasePresenter<GhDetailContract.View>(context),GhDetailContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<GHDetailBean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<GHDetailBean>>(mContext) {
                    override fun onSuccess(success: BaseResponse<GHDetailBean>?) {
                        // A null view, body or data means setData is never called, so the view
                        // gets no signal for an empty reply.
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }


}
