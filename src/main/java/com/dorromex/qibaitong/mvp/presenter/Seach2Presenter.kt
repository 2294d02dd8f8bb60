/*
 * Posts a search request and passes the response's info field, not a typed payload, to the
 * Seach2Contract view through setData. The body is parsed as BaseResponse<Void>, so its data field
 * is not used here.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.Seach2Contract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

/**
 * Description:<搜索><br>
 */
class Seach2Presenter(context: Context): BasePresenter<Seach2Contract.View>(context), Seach2Contract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(data: BaseResponse<Void>?) {
                        // The view gets no call when it is detached, when the response is null or
                        // when info is null.
                        if (mRootView != null && data != null) {
                            data.info?.let {
                                mRootView!!.setData(data.info!!)
                            }
                        }
                    }
                })
    }
}
