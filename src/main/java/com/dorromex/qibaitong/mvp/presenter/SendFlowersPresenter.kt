/*
 * Handles two independent POST calls for the SendFlowersContract view. getData loads a list of
 * SqBean4 entries into setData. getData2 posts with no typed payload and forwards only the
 * response's info field to setData2. Both use the same guard: the view must be attached, the
 * response parsed and the field non-null, or nothing happens.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.SqBean4
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.SendFlowersContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

/**
 * Description:<送花><br>
 */
class SendFlowersPresenter(context: Context): BasePresenter<SendFlowersContract.View>(context), SendFlowersContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<SqBean4>>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<SqBean4>>>(mContext) {
                    override fun onSuccess(data: BaseResponse<ArrayList<SqBean4>>?) {
                        // An empty list still reaches the view, because only a null data field is
                        // filtered out.
                        if (mRootView != null && data != null) {
                            data.data?.let {
                                mRootView!!.setData(data.data!!)
                            }
                        }
                    }
                })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(data: BaseResponse<Void>?) {
                        // The body is parsed as BaseResponse<Void>, so only info matters here. Any
                        // non-null info is forwarded as is, without checking its content.
                        if (mRootView != null && data != null) {
                            data.info?.let {
                                mRootView!!.setData2(data.info!!)
                            }
                        }
                    }
                })
    }
}
