/*
 * Runs two list queries for one view by POST. getData returns HjSeach items to setData, and
 * getData2 returns SortHjBean items to setData2. Both build the address with
 * StringUrlUtils.addString, tag the request with the context, send the caller's HttpParams and
 * unwrap the data field in a typed JsonCallback.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.HjSeach
import com.dorromex.qibaitong.bean.SortHjBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.ComprehensiveReportingContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class ComprehensiveReportingPresenter(context: Context) : BasePresenter<ComprehensiveReportingContract.View>(context), ComprehensiveReportingContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        // The caller's HttpParams are sent as given; this method adds no fields of its own, so
        // every filter for the query must already be in params.
        OkGo.post<BaseResponse<java.util.ArrayList<HjSeach>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)

                .execute(object : JsonCallback<BaseResponse<java.util.ArrayList<HjSeach>>>(mContext) {

                    override fun onSuccess(success: BaseResponse<java.util.ArrayList<HjSeach>>?) {

                        if (mRootView == null) {
                            return
                        }

                        success?.data?.let { mRootView?.setData(it) }
                    }


                })

    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<java.util.ArrayList<SortHjBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)

                .execute(object : JsonCallback<BaseResponse<java.util.ArrayList<SortHjBean>>>(mContext) {

                    override fun onSuccess(success: BaseResponse<java.util.ArrayList<SortHjBean>>?) {

                        if (mRootView == null) {
                            return
                        }

                        // A null response or null list leaves the view untouched. There is no
                        // onError override, so failures do not reach setData2 either.
                        success?.data?.let { mRootView?.setData2(it) }
                    }

                })

    }
}
