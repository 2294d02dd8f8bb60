/*
 * Serves the MyInfo view with two POST requests. getData fetches a MyBeanHome, the same payload
 * type MinePresenter.getData uses, and getData2 reports only the info field of its reply. Results
 * are delivered only while a view is attached.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.MyBeanHome
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.MyInfoContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class MyInfoPresenter(context: Context) : BasePresenter<MyInfoContract.View>(context), MyInfoContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        // The MyBeanHome reaches setData only if the response and its data are both non-null.
        OkGo.post<BaseResponse<MyBeanHome>>(StringUrlUtils.addString(url)).tag(mContext)
                .params(params).execute(object : JsonCallback<BaseResponse<MyBeanHome>>(mContext) {
                    override fun onSuccess(success: BaseResponse<MyBeanHome>?) {
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }

    override fun getData2(url: String, params: HttpParams) {
        // The Void body means the reply's info is the only result, passed to setData2.
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext)
                .params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null && success != null) {
                            success.info?.let { mRootView?.setData2(it) }
                        }
                    }
                })
    }
}
