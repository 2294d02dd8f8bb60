/*
 * Posts one request for the operate view and passes the info field of the reply to setData.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.OperateContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class OperatePresenter(context: Context) : BasePresenter<OperateContract.View>(context), OperateContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        // The payload type is Void, so info is the only result. It is skipped when the view is
        // gone, the response is null or info is null.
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
