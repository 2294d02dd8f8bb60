/*
 * Drives a view bound through HomeContract with three separate POST requests, each tagged with
 * mContext and sent to the url as rewritten by StringUrlUtils.addString. getData loads a
 * HomeTobBean into setData, getData2 passes only the info of a payload-free reply to setData2, and
 * getData4 loads a DetailAllBean into setData4. The requests share no state, and each reaches the
 * view only if it is still attached and the needed field is non-null.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.DetailAllBean
import com.dorromex.qibaitong.bean.HomeTobBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.HomeContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class HomePresenter(context: Context) : BasePresenter<HomeContract.View>(context),HomeContract.Presenter {

    /**
     * The reply is parsed without a data object, so info is the only value the view receives here.
     */
    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null && success != null) {
                            success.info?.let { mRootView?.setData2(it) }
                        }
                    }
                })
    }

    /**
     * Only the data field is forwarded; a reply whose data is null leaves the view untouched.
     */
    override fun getData4(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<DetailAllBean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<DetailAllBean>>(mContext) {
                    override fun onSuccess(success: BaseResponse<DetailAllBean>?) {
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.setData4(it) }
                        }
                    }
                })
    }


    /**
     * This callback is built with a second argument of true, unlike the other two requests in this
     * class, which use JsonCallback(mContext).
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<HomeTobBean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<HomeTobBean>>(mContext,true){
                    override fun onSuccess(success: BaseResponse<HomeTobBean>?) {
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }


}
