/*
 * Posts the given params to a URL built by StringUrlUtils.addString and passes the response's info
 * field to the view's setData. The body is typed BaseResponse<Void>, so no data payload is read.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context
import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.YjDetailContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class YjDetailPresenter(context: Context) : BasePresenter<YjDetailContract.View>(context), YjDetailContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(this.mContext)
                .params(params).execute(object : JsonCallback<BaseResponse<Void>>(this.mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (this@YjDetailPresenter.mRootView != null && success != null) {
                            // If the view was detached or info is null, the response is ignored
                            // without calling the view.
                            val data = success.info
                            if (null != data) mRootView?.setData(data)
                        }
                    }
                })
    }
}
