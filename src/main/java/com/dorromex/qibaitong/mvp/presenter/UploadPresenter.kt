/*
 * Sends one POST with the given params to a URL built by StringUrlUtils.addString and reports the
 * outcome to the view. The response is typed BaseResponse<Void>, so only its info field is
 * forwarded through setData, and only when the view, the response and info are all non-null.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context
import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.UploadContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class UploadPresenter(context: Context) : BasePresenter<UploadContract.View>(context), UploadContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(this.mContext)
                .params(params).execute(object : JsonCallback<BaseResponse<Void>>(this.mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (this@UploadPresenter.mRootView != null && success != null) {
                            // info is read because the Void payload holds no data.
                            val data = success.info
                            if (null != data) mRootView?.setData(data)
                        }
                    }
                })
    }
}
