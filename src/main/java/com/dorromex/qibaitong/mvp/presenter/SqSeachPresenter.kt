/*
 * Posts the caller's HttpParams to the url after StringUrlUtils.addString, tags the request with
 * mContext, and hands the parsed ArrayList of FBean from the response's data field to the view's
 * setData.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.FBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.SqSeachContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class SqSeachPresenter(context: Context) : BasePresenter<SqSeachContract.View>(context), SqSeachContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<FBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<FBean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<ArrayList<FBean>>?) {
                        // No view, no response or a null list means setData is not called; an
                        // empty list still reaches the view.
                        if (mRootView == null || success == null) {
                            return
                        }

                        val data = success.data
                        if (data != null) {
                            mRootView?.setData(data)
                        }
                    }
                })
    }
}
