/*
 * Loads two payloads for the Tab2 view: getData POSTs params and passes a decoded Tab2Bean to
 * setData, and getData4 does the same with a DetailAllBean for setData4. Both build the URL with
 * StringUrlUtils.addString, tag the request with mContext and rely on JsonCallback to decode the
 * BaseResponse wrapper before onSuccess runs.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context
import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.DetailAllBean
import com.dorromex.qibaitong.bean.Tab2Bean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.Tab2Contract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class Tab2Presenter(context: Context) : BasePresenter<Tab2Contract.View>(context), Tab2Contract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Tab2Bean>>(StringUrlUtils.addString(url)).tag(this.mContext)
                .params(params).execute(object : JsonCallback<BaseResponse<Tab2Bean>>(this.mContext) {
                    override fun onSuccess(success: BaseResponse<Tab2Bean>?) {
                        // The request completes asynchronously, possibly after the view is gone,
                        // so mRootView is checked before any result is handed over.
                        if (this@Tab2Presenter.mRootView != null && success != null) {
                            val data = success.data
                            if (null != data) mRootView?.setData(data)
                        }
                    }
                })
    }

    override fun getData4(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<DetailAllBean>>(StringUrlUtils.addString(url)).tag(this.mContext)
                .params(params).execute(object : JsonCallback<BaseResponse<DetailAllBean>>(this.mContext) {
                    override fun onSuccess(success: BaseResponse<DetailAllBean>?) {
                        if (this@Tab2Presenter.mRootView != null && success != null) {
                            val data = success.data
                            // Null data means nothing reaches setData4; no fallback call is made.
                            if (null != data) mRootView?.setData4(data)
                        }
                    }
                })
    }
}
