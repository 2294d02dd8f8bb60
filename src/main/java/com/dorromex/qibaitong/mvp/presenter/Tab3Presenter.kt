/*
 * Serves the Tab3 view with three POST requests whose results go to setData, setData2 and
 * setData4. getData and getData4 decode typed payloads, SqHomeBean and MyBeanHome, and forward the
 * data field. getData2 expects no payload (BaseResponse<Void>) and forwards the response's info
 * field instead. Every request builds its URL with StringUrlUtils.addString and is tagged with
 * mContext, and onSuccess drops the result when the view or the field it reads is null.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context
import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.MyBeanHome
import com.dorromex.qibaitong.bean.SqHomeBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.Tab3Contract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class Tab3Presenter(context: Context) : BasePresenter<Tab3Contract.View>(context), Tab3Contract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<SqHomeBean>>(StringUrlUtils.addString(url)).tag(this.mContext)
                .params(params).execute(object : JsonCallback<BaseResponse<SqHomeBean>>(this.mContext) {
                    override fun onSuccess(success: BaseResponse<SqHomeBean>?) {
                        if (this@Tab3Presenter.mRootView != null && success != null) {
                            val data = success.data
                            if (null != data) mRootView?.setData(data)
                        }
                    }
                })
    }

    override fun getData2(url: String, params: HttpParams) {
        // With Void as the type argument the data field carries nothing usable, so this request is
        // only read for its info field.
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(this.mContext)
                .params(params).execute(object : JsonCallback<BaseResponse<Void>>(this.mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (this@Tab3Presenter.mRootView != null && success != null) {
                            // info, not data, is passed on; a null info means setData2 is never
                            // called.
                            val data = success.info
                            if (null != data) mRootView?.setData2(data)
                        }
                    }
                })
    }

    override fun getData4(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<MyBeanHome>>(StringUrlUtils.addString(url)).tag(this.mContext)
                .params(params).execute(object : JsonCallback<BaseResponse<MyBeanHome>>(this.mContext) {
                    override fun onSuccess(success: BaseResponse<MyBeanHome>?) {
                        if (this@Tab3Presenter.mRootView != null && success != null) {
                            val data = success.data
                            // The safe call re-reads mRootView, so a view cleared after the check
                            // is skipped.
                            if (null != data) mRootView?.setData4(data)
                        }
                    }
                })
    }
}
