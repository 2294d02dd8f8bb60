/*
 * Requests an ArrayList<WenDaBean> by POST and passes it to the HomeTab4 view via setData. The
 * view is read only inside onSuccess, after the network call completes, so the mRootView check
 * covers the case where no view is set at that moment.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.WenDaBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.HomeTab4Contract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class HomeTab4Presenter(context: Context) : BasePresenter<HomeTab4Contract.View>(context),
        HomeTab4Contract.Presenter {
    override fun getData(url:String,params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<WenDaBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<WenDaBean>>>(mContext) {
                    override fun onSuccess(data: BaseResponse<ArrayList<WenDaBean>>?) {
                        if (mRootView == null) {
                            return
                        }
                        // Both the response and its data field must be non-null; for example, a
                        // body whose data is null produces no setData call.
                        data?.let {
                            it.data?.let {
                                mRootView?.setData(it)
                            }
                        }
                    }
                })
    }
}
