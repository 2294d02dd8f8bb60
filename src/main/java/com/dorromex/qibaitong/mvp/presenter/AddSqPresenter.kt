/*
 * Posts the HttpParams to the URL returned by StringUrlUtils.addString, tagged with mContext for
 * cancellation by tag. The body is typed Void, so the view only ever gets the response's info
 * through setData.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.AddSqContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class AddSqPresenter(context: Context) : BasePresenter<AddSqContract.View>(context), AddSqContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(t: BaseResponse<Void>?) {
                        // Nothing is delivered if the view reference has been cleared, the
                        // response is null or info is absent.
                        if (null != mRootView && null != t) {
                            if (null != t.info) {
                                mRootView?.setData(t.info)
                            }
                        }
                    }
                })
    }
}
