/*
 * Posts the given parameters to the URL from StringUrlUtils.addString and delivers the decoded
 * ArrayList<GonGaoBean> to the HomeTab3 view through setData. The call is asynchronous, and the
 * result arrives in onSuccess, which checks mRootView before anything else.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.GonGaoBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.HomeTab3Contract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class HomeTab3Presenter(context: Context) : BasePresenter<HomeTab3Contract.View>(context),
    HomeTab3Contract.Presenter {
    override fun getData(url:String,params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<GonGaoBean>>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<ArrayList<GonGaoBean>>>(mContext) {
                override fun onSuccess(data: BaseResponse<ArrayList<GonGaoBean>>?) {
                    if (mRootView == null) {
                        return
                    }
                    data?.let {
                        // An empty list is non-null and still reaches setData; a null body or null
                        // data field ends the callback with no view call.
                        it.data?.let {
                            mRootView?.setData(it)
                        }
                    }
                }
            })
    }
}
