/*
 * Handles two POST calls for the MyHandle view. getData reports the reply's info through setData,
 * and getData2 decodes a Bean payload for setData2. Both share the same URL rewriting, mContext
 * tag and attached-view checks.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.Bean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.http.JsonCallback3
import com.dorromex.qibaitong.mvp.contract.MyHandleContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class MyHandlePresenter(context: Context) : BasePresenter<MyHandleContract.View>(context), MyHandleContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        // Only info is used because the body type is Void. Nothing is sent to the view if info is
        // null.
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext)
                .params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null && success != null) {
                            success.info?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }

    override fun getData2(url: String, params: HttpParams) {
        // This call decodes through JsonCallback3, unlike getData, and forwards the Bean only when
        // data is non-null.
        OkGo.post<BaseResponse<Bean>>(StringUrlUtils.addString(url)).tag(mContext)
                .params(params).execute(object : JsonCallback3<BaseResponse<Bean>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Bean>?) {
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.setData2(it) }
                        }
                    }
                })
    }
}
