/*
 * Loads three lists from the server for the Tab12 view: each method POSTs the given params to a
 * URL passed through StringUrlUtils.addString and hands the decoded payload to a matching view
 * setter. getData and getData2 both decode a list of FlBean but feed setData and setData2
 * respectively, while getData3 decodes HmqdBean items for setData3. The methods share no state
 * beyond mContext and mRootView from BasePresenter, so they can be called in any order. Each
 * response reaches the view on its own, whenever it arrives.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context
import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.FlBean
import com.dorromex.qibaitong.bean.HmqdBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.Tab12Contract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class Tab12Presenter(context: Context) : BasePresenter<Tab12Contract.View>(context), Tab12Contract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        // Tagging with mContext lets OkGo cancel every request started for that context by the
        // same tag.
        OkGo.post<BaseResponse<java.util.ArrayList<FlBean>>>(StringUrlUtils.addString(url)).tag(this.mContext)
                .params(params).execute(object : JsonCallback<BaseResponse<java.util.ArrayList<FlBean>>>(this.mContext, isShowDialog = true) {
                    override fun onSuccess(success: BaseResponse<java.util.ArrayList<FlBean>>?) {
                        if (this@Tab12Presenter.mRootView != null && success != null) {
                            val data = success.data
                            // A null data field drops the response silently, while an empty list
                            // is still non-null and reaches setData.
                            if (null != data) mRootView?.setData(data)
                        }
                    }
                })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<java.util.ArrayList<FlBean>>>(StringUrlUtils.addString(url)).tag(this.mContext)
            .params(params).execute(object : JsonCallback<BaseResponse<java.util.ArrayList<FlBean>>>(this.mContext) {
                override fun onSuccess(success: BaseResponse<java.util.ArrayList<FlBean>>?) {
                    if (this@Tab12Presenter.mRootView != null && success != null) {
                        val data = success.data
                        if (null != data) mRootView?.setData2(data)
                    }
                }
            })
    }

    override fun getData3(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<java.util.ArrayList<HmqdBean>>>(StringUrlUtils.addString(url)).tag(this.mContext)
                .params(params).execute(object : JsonCallback<BaseResponse<java.util.ArrayList<HmqdBean>>>(this.mContext) {
                    override fun onSuccess(success: BaseResponse<java.util.ArrayList<HmqdBean>>?) {
                        if (this@Tab12Presenter.mRootView != null && success != null) {
                            val data = success.data
                            if (null != data) mRootView?.setData3(data)
                        }
                    }
                })
    }
}
