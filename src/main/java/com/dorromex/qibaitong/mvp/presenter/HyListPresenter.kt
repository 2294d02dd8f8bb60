/*
 * Runs two independent POST requests for the HyList view, both with URLs passed through
 * StringUrlUtils.addString and tagged by mContext. getData decodes a list of HyBean and hands it
 * to setData. getData2 expects a body with no data payload and forwards only its info field to
 * setData2. The two calls may be issued in any order.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.HyBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.HyListContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class HyListPresenter(context: Context) : BasePresenter<HyListContract.View>(context),
        HyListContract.Presenter {
    override fun getData(url:String,params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<HyBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<HyBean>>>(mContext) {
                    override fun onSuccess(data: BaseResponse<ArrayList<HyBean>>?) {
                        if (mRootView == null) {
                            return
                        }
                        data?.let {
                            it.data?.let {
                                mRootView?.setData(it)
                            }
                        }
                    }
                })
    }

    /**
     * The Void type means the response's data field is not read; success is reported by the info
     * text alone, and a null info leaves setData2 uncalled.
     */
    override fun getData2(url:String,params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(data: BaseResponse<Void>?) {
                        if (mRootView == null) {
                            return
                        }
                        data?.let {
                            it.info?.let {
                                mRootView?.setData2(it)
                            }
                        }
                    }
                })
    }


}
