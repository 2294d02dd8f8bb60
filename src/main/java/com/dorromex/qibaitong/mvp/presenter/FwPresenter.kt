/*
 * Posts the given params to the url after StringUrlUtils.addString and, on success, hands the
 * response's info to FwContract.View through setData. The callback gets a second argument of true,
 * unlike the plain JsonCallback(mContext) used elsewhere.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.FwContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class FwPresenter(context: Context) : BasePresenter<FwContract.View>(context),FwContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext,true) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        // Delivery is skipped when the view is gone, the body is null or info is
                        // null, and no onError override exists here.
                        if (mRootView != null && success != null) {
                            success.info?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }


}
