/*
 * Fetches one WebBean for the web view with a POST to the URL from StringUrlUtils.addString.
 * JsonCallback decodes it with isShowDialog = true, and the data field goes to setData when both
 * the view and the data are present.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context
import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.WebBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.WebContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class WebPresenter(context: Context) : BasePresenter<WebContract.View>(context), WebContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        // The mContext tag groups this request with the context's others so OkGo can cancel them
        // together.
        OkGo.post<BaseResponse<WebBean>>(StringUrlUtils.addString(url)).tag(this.mContext)
                .params(params).execute(object : JsonCallback<BaseResponse<WebBean>>(this.mContext, isShowDialog = true) {
                    override fun onSuccess(success: BaseResponse<WebBean>?) {
                        if (this@WebPresenter.mRootView != null && success != null) {
                            val data = success.data
                            if (null != data) mRootView?.setData(data)
                        }
                    }
                })
    }
}
