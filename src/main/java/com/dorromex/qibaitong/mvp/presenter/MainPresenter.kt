/*
 * Sends four independent asynchronous POST requests for the main view, each decoding a different
 * BaseResponse payload and handing it to its own view setter. Every call passes the URL through
 * StringUrlUtils.addString, tags the request with mContext and posts the given params. A result
 * reaches the view only if a view is attached and both the response and its data are non-null.
 * Results can arrive in any order.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.CityBean
import com.dorromex.qibaitong.bean.MessageBean
import com.dorromex.qibaitong.bean.ShopBeanX
import com.dorromex.qibaitong.bean.UpdataBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.http.JsonCallback3
import com.dorromex.qibaitong.mvp.contract.MainContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class MainPresenter(context: Context) : BasePresenter<MainContract.View>(context), MainContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        // Tagging with mContext lets OkGo requests from this context be matched later by that same
        // object.
        OkGo.post<BaseResponse<ArrayList<ShopBeanX>>>(StringUrlUtils.addString(url)).tag(mContext)
                .params(params).execute(object : JsonCallback<BaseResponse<ArrayList<ShopBeanX>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<ArrayList<ShopBeanX>>?) {
                        // A response that arrives after the view is gone, or one that decoded to
                        // null, is dropped without any view call.
                        if (mRootView != null && success != null) {
                            // A missing data field is skipped rather than passed on as an empty
                            // list.
                            success.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<CityBean>>(StringUrlUtils.addString(url)).tag(mContext)
                .params(params).execute(object : JsonCallback<BaseResponse<CityBean>>(mContext) {
                    override fun onSuccess(success: BaseResponse<CityBean>?) {
                        if (mRootView != null && success != null) {
                            // This calls the same setData name as getData, but with a CityBean, so
                            // the payload type selects the view method.
                            success.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }

    override fun getData3(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<MessageBean>>(StringUrlUtils.addString(url)).tag(mContext)
                .params(params).execute(object : JsonCallback<BaseResponse<MessageBean>>(mContext) {
                    override fun onSuccess(success: BaseResponse<MessageBean>?) {
                        if (mRootView != null && success != null) {
                            // MessageBean results go to setData2, separate from the shop and city
                            // setters.
                            success.data?.let { mRootView?.setData2(it) }
                        }
                    }
                })
    }
    override fun getData4(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<UpdataBean>>(StringUrlUtils.addString(url)).tag(mContext)
                .params(params).execute(object : JsonCallback3<BaseResponse<UpdataBean>>(mContext) {
                    override fun onSuccess(success: BaseResponse<UpdataBean>?) {
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.setData4(it) }
                        }
                    }
                })
    }
}
