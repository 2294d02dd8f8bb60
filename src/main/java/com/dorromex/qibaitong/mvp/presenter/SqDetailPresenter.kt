/*
 * Sends five kinds of POST request for one detail screen and hands each parsed result to the view
 * held in mRootView. Every method follows the same path: the given url goes through
 * StringUrlUtils.addString, the request carries the caller's HttpParams and is tagged with
 * mContext, and a JsonCallback parses the body into a BaseResponse. getData and getData2 deliver
 * the response's data field, while getData3 to getData5 declare a Void body and deliver only the
 * info field. The methods share no state besides mContext and mRootView, and need no calling order
 * between them.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.JRQBean
import com.dorromex.qibaitong.bean.SqDetailBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.SqDetailContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class SqDetailPresenter(context: Context) : BasePresenter<SqDetailContract.View>(context), SqDetailContract.Presenter {
    /**
     * Delivers a SqDetailBean to setData; a null response, a null data field or a missing view
     * ends the call with the view untouched.
     */
    override fun getData(url: String, params: HttpParams) {
        // The tag on mContext lets OkGo cancel this request by that same tag.
        OkGo.post<BaseResponse<SqDetailBean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<SqDetailBean>>(mContext) {
                    override fun onSuccess(success: BaseResponse<SqDetailBean>?) {
                        // The view is checked when the reply arrives rather than when the request
                        // is sent, since the callback runs later.
                        if (mRootView == null || success == null) {
                            return
                        }

                        val data = success.data
                        if (data != null) {
                            mRootView?.setData(data)
                        }
                    }
                })
    }
    /**
     * Same path as getData but parses a JRQBean and hands it to setData2.
     */
    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<JRQBean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<JRQBean>>(mContext) {
                    override fun onSuccess(success: BaseResponse<JRQBean>?) {
                        if (mRootView == null || success == null) {
                            return
                        }

                        val data = success.data
                        if (data != null) {
                            mRootView?.setData2(data)
                        }
                    }
                })
    }

    /**
     * Posts to url and passes the response's info to setData3 if it is not null.
     */
    override fun getData3(url: String, params: HttpParams) {
        // Void as the body type means the data field is never read; only info reaches the view.
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null || success == null) {
                            return
                        }

                        val data = success.info
                        if (data != null) {
                            mRootView?.setData3(data)
                        }
                    }
                })
    }

    /**
     * Same as getData3 except the result goes to setData4.
     */
    override fun getData4(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null || success == null) {
                            return
                        }

                        val data = success.info
                        if (data != null) {
                            mRootView?.setData4(data)
                        }
                    }
                })
    }

    /**
     * Same as getData3 except the result goes to setData5.
     */
    override fun getData5(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null || success == null) {
                            return
                        }

                        val data = success.info
                        if (data != null) {
                            mRootView?.setData5(data)
                        }
                    }
                })
    }
}
