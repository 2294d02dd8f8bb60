/*
 * Posts a request whose reply is parsed as a list of FwBean9 items, and gives the list to the
 * ServiceOrganizationContract view through setData. The caller supplies both url and params, so
 * this one presenter can serve any endpoint that returns that list shape.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.FwBean9
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.ServiceOrganizationContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

/**
 * Description:<服务列表><br>
 */
class ServiceOrganizationPresenter(context: Context): BasePresenter<ServiceOrganizationContract.View>(context), ServiceOrganizationContract.Presenter {
    override fun getData(url:String,params: HttpParams) {
        // The url passes through StringUrlUtils.addString before use, and the request is tagged
        // with mContext for OkGo's tag-based cancellation.
        OkGo.post<BaseResponse<ArrayList<FwBean9>>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<FwBean9>>>(mContext) {
                    override fun onSuccess(data: BaseResponse<ArrayList<FwBean9>>?) {
                        // A null view, response or data field ends the callback silently, while an
                        // empty list is still delivered.
                        if (mRootView != null && data != null) {
                            data.data?.let{
                                mRootView!!.setData(data.data!!)
                            }
                        }
                    }
                })
    }
}
