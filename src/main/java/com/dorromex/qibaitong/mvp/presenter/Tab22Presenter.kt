/*
 * Requests data for the Tab22 view with three POST calls that share one pattern: the URL goes
 * through StringUrlUtils.addString, the request is tagged with mContext, and a JsonCallback
 * decodes the body and passes its data field to a view setter. getData and getData2 decode FlBean
 * lists for setData and setData2, and getData3 decodes one PwBean for setData3. Nothing is cached
 * between calls, so each call sends a fresh request.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context
import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.FlBean
import com.dorromex.qibaitong.bean.PwBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.Tab22Contract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class Tab22Presenter(context: Context) : BasePresenter<Tab22Contract.View>(context), Tab22Contract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<java.util.ArrayList<FlBean>>>(StringUrlUtils.addString(url)).tag(this.mContext)
                .params(params).execute(object : JsonCallback<BaseResponse<java.util.ArrayList<FlBean>>>(this.mContext,true) {
                    override fun onSuccess(success: BaseResponse<java.util.ArrayList<FlBean>>?) {
                        if (this@Tab22Presenter.mRootView != null && success != null) {
                            val data = success.data
                            // A response whose data is null leaves the view untouched; an empty
                            // list is still delivered.
                            if (null != data) mRootView?.setData(data)
                        }
                    }
                })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<java.util.ArrayList<FlBean>>>(StringUrlUtils.addString(url)).tag(this.mContext)
                .params(params).execute(object : JsonCallback<BaseResponse<java.util.ArrayList<FlBean>>>(this.mContext) {
                    override fun onSuccess(success: BaseResponse<java.util.ArrayList<FlBean>>?) {
                        if (this@Tab22Presenter.mRootView != null && success != null) {
                            val data = success.data
                            if (null != data) mRootView?.setData2(data)
                        }
                    }
                })
    }

    override fun getData3(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<PwBean>>(StringUrlUtils.addString(url)).tag(this.mContext)
                .params(params).execute(object : JsonCallback<BaseResponse<PwBean>>(this.mContext) {
                    override fun onSuccess(success: BaseResponse<PwBean>?) {
                        if (this@Tab22Presenter.mRootView != null && success != null) {
                            val data = success.data
                            // PwBean is a single object, so setData3 receives it directly rather
                            // than a list.
                            if (null != data) mRootView?.setData3(data)
                        }
                    }
                })
    }
}
