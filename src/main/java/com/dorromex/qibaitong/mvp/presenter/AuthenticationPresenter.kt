/*
 * Groups three independent POST requests, each tagged with mContext and aimed at a URL passed
 * through StringUrlUtils.addString. getData forwards only info from a Void-typed reply, getData4
 * forwards a list of strings, and getData2 forwards an RZBean. getData2 is the only one parsed
 * through JsonCallback3 rather than JsonCallback. The view methods they call carry the same suffix
 * as the request method, and each is skipped when mRootView, the response or the needed field is
 * null.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.RZBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.http.JsonCallback3
import com.dorromex.qibaitong.mvp.contract.AuthenticationContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class AuthenticationPresenter(context: Context) : BasePresenter<AuthenticationContract.View>(context), AuthenticationContract.Presenter {

    /**
     * Void payload, so the view only gets the reply's info text through setData.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(t: BaseResponse<Void>?) {
                        if (null != mRootView && null != t) {
                            if (null != t.info) {
                                mRootView?.setData(t.info)
                            }
                        }
                    }
                })
    }

    /**
     * Delivers the data list to setData4 as is, including when it is empty; only a null list is
     * dropped.
     */
    override fun getData4(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<String>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<String>>>(mContext) {
                    override fun onSuccess(t: BaseResponse<ArrayList<String>>?) {
                        if (null != mRootView && null != t) {
                            if (null != t.data) {
                                mRootView?.setData4(t.data!!)
                            }
                        }
                    }
                })
    }

    /**
     * Unlike the other two requests, this one hands its response to JsonCallback3 before onSuccess
     * sees it.
     */
    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<RZBean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback3<BaseResponse<RZBean>>(mContext) {
                    override fun onSuccess(t: BaseResponse<RZBean>?) {
                        if (null != mRootView && null != t) {
                            // The data null check guards the !! below; a reply without an RZBean
                            // never reaches setData2.
                            if (null != t.data) {
                                mRootView?.setData2(t.data!!)
                            }
                        }
                    }
                })
    }
}
