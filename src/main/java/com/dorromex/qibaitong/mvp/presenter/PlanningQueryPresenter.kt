/*
 * Posts form parameters with OkGo and hands the decoded ArrayList of City55 entries to the
 * attached PlanningQueryContract.View via setData. The single request method has no error handling
 * of its own, so the view hears only about successful replies that carry data.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.City55
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.PlanningQueryContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class PlanningQueryPresenter(context: Context) : BasePresenter<PlanningQueryContract.View>(context), PlanningQueryContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<City55>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object :JsonCallback<BaseResponse<ArrayList<City55>>>(mContext){
                    override fun onSuccess(success: BaseResponse<ArrayList<City55>>?) {
                        // A detached view or null data drops the reply, but an empty list still
                        // reaches setData.
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }
}
