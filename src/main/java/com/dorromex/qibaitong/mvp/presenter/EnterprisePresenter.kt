/*
 * Requests a list of QylistBrena with one POST call and hands it to the attached view's setData.
 * The url goes through StringUrlUtils.addString and the request is tagged with the presenter's
 * context. The success callback stops early when no view is attached, the reply is null or its
 * data is null.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.QylistBrena
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.EnterpriseContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class EnterprisePresenter(context: Context) : BasePresenter<EnterpriseContract.View>(context) ,
    EnterpriseContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<QylistBrena>>>(StringUrlUtils.addString(url)).tag(getMContext()).params(params).execute(object : JsonCallback<BaseResponse<ArrayList<QylistBrena>>>(getMContext()) {
            override fun onSuccess(success: BaseResponse<ArrayList<QylistBrena>>?) {
                if (getMRootView() == null)
                    return
                if (success == null)
                    return
                success.apply {
                    // An empty list is non-null, so it still reaches setData.
                    data?.apply {
                        getMRootView()?.setData(this )
                    }
                }
            }
        })
    }

}
