/*
 * Posts form parameters with OkGo and passes the decoded list of Ch7Bean items to the attached
 * PlanningQueryListContract.View through setData. JsonCallback parses the reply into a
 * BaseResponse whose data is an ArrayList, and the request is tagged with the presenter's context.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.Ch7Bean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.PlanningQueryListContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class PlanningQueryListPresenter(context: Context) : BasePresenter<PlanningQueryListContract.View>(context), PlanningQueryListContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<Ch7Bean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object :JsonCallback<BaseResponse<ArrayList<Ch7Bean>>>(mContext){
                    override fun onSuccess(success: BaseResponse<ArrayList<Ch7Bean>>?) {
                        // An empty list is still forwarded; only a missing view, reply or data
                        // list stops delivery.
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }

}
