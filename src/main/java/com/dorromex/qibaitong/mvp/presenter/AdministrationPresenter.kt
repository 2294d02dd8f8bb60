/*
 * Runs two independent POST requests, both tagged with mContext and sent to URLs passed through
 * StringUrlUtils.addString. getData expects a JiBean list in data and forwards it to setData;
 * getData2 expects no payload and forwards only info to setData2. The two share no state beyond
 * mContext and mRootView, so nothing here makes their callbacks depend on each other.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.JiBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.AdministrationContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class AdministrationPresenter(context: Context) : BasePresenter<AdministrationContract.View>(context), AdministrationContract.Presenter {
    /**
     * Result travels in the data field; a null data, response or view leaves the view untouched.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<JiBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<JiBean>>>(mContext) {
                    override fun onSuccess(t: BaseResponse<ArrayList<JiBean>>?) {
                        if (null != mRootView && null != t) {
                            if (null != t.data) {
                                mRootView?.setData(t.data!!)
                            }
                        }
                    }
                })
    }

    /**
     * Typed Void, so the reply's info, not data, is what reaches setData2.
     */
    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(t: BaseResponse<Void>?) {
                        if (null != mRootView && null != t) {
                            if (null != t.info) {
                                mRootView?.setData2(t.info)
                            }
                        }
                    }
                })
    }
}
