/*
 * Loads data for one tab with three POST requests that share one path: the url goes through
 * StringUrlUtils.addString, the request carries the caller's HttpParams with mContext as tag, and
 * a JsonCallback parses a BaseResponse whose data field goes to the view. getData and getData2
 * both parse an ArrayList of FlBean but report to setData and setData2. getData3 parses an
 * ArrayList of WfmBean for setData3.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.FlBean
import com.dorromex.qibaitong.bean.WfmBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.Tab11Contract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class Tab11Presenter(context: Context) : BasePresenter<Tab11Contract.View>(context), Tab11Contract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<FlBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<FlBean>>>(mContext, true) {
                    override fun onSuccess(success: BaseResponse<ArrayList<FlBean>>?) {
                        // A missing view, response or data list skips the view call.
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
     * Same element type as getData, so the two results are told apart only by which setter the
     * view receives.
     */
    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<FlBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<FlBean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<ArrayList<FlBean>>?) {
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
     * Differs from the other two only in the element type WfmBean and the setData3 target.
     */
    override fun getData3(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<WfmBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<WfmBean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<ArrayList<WfmBean>>?) {
                        if (mRootView == null || success == null) {
                            return
                        }

                        val data = success.data
                        if (data != null) {
                            mRootView?.setData3(data)
                        }
                    }
                })
    }

}
