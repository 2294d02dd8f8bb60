/*
 * Fetches content for the Tab1 view through three separate POST requests, each sent to a URL
 * passed through StringUrlUtils.addString and decoded by JsonCallback into a BaseResponse. getData
 * and getData2 both expect a list of FlBean and differ only in the view setter they feed and in
 * getData setting isShowDialog. getData3 expects a single HjyxBean object. Each callback pushes
 * its result only when the presenter still has a view and the body and its data are non-null, so
 * responses can arrive in any order.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context
import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.FlBean
import com.dorromex.qibaitong.bean.HjyxBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.Tab1Contract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class Tab1Presenter(context: Context) : BasePresenter<Tab1Contract.View>(context), Tab1Contract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<java.util.ArrayList<FlBean>>>(StringUrlUtils.addString(url)).tag(this.mContext)
                .params(params).execute(object : JsonCallback<BaseResponse<java.util.ArrayList<FlBean>>>(this.mContext, isShowDialog = true) {
                    override fun onSuccess(success: BaseResponse<java.util.ArrayList<FlBean>>?) {
                        // this@Tab1Presenter reaches the presenter's mRootView from inside the
                        // anonymous callback; without a view, the response is discarded.
                        if (this@Tab1Presenter.mRootView != null && success != null) {
                            val data = success.data
                            if (null != data) mRootView?.setData(data)
                        }
                    }
                })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<java.util.ArrayList<FlBean>>>(StringUrlUtils.addString(url)).tag(this.mContext)
                .params(params).execute(object : JsonCallback<BaseResponse<java.util.ArrayList<FlBean>>>(this.mContext) {
                    override fun onSuccess(success: BaseResponse<java.util.ArrayList<FlBean>>?) {
                        if (this@Tab1Presenter.mRootView != null && success != null) {
                            val data = success.data
                            if (null != data) mRootView?.setData2(data)
                        }
                    }
                })
    }

    override fun getData3(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<HjyxBean>>(StringUrlUtils.addString(url)).tag(this.mContext)
                .params(params).execute(object : JsonCallback<BaseResponse<HjyxBean>>(this.mContext) {
                    override fun onSuccess(success: BaseResponse<HjyxBean>?) {
                        if (this@Tab1Presenter.mRootView != null && success != null) {
                            val data = success.data
                            // The safe call reads mRootView again, so a view cleared after the
                            // check above is skipped instead of called.
                            if (null != data) mRootView?.setData3(data)
                        }
                    }
                })
    }
}
