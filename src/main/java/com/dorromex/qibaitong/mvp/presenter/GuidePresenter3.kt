/*
 * Runs the same two list lookups as the guide presenter, but for GuideContract3.View: getData
 * parses an ArrayList of HjSeach into setData and getData2 an ArrayList of Hyyy into setData2.
 * Each request posts params to the url returned by StringUrlUtils.addString and is tagged with
 * mContext. Error handling is left to JsonCallback, since neither callback overrides onError.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.HjSeach
import com.dorromex.qibaitong.bean.Hyyy
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.GuideContract3
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class GuidePresenter3(context: Context) : BasePresenter<GuideContract3.View>(context),GuideContract3.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<HjSeach>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<HjSeach>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<ArrayList<HjSeach>>?) {
                        // If the view has detached or the body or its data is null, the result is
                        // dropped without notice.
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<Hyyy>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<Hyyy>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<ArrayList<Hyyy>>?) {
                        // The Hyyy list is handed to setData2 only under the same attached-view
                        // and non-null checks.
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.setData2(it) }
                        }
                    }


                })
    }


}
