/*
 * Sends one POST request with the caller's form parameters and passes the reply's info string to
 * the attached QunListContract.View via setData. The payload type is Void, so no data field is
 * read, and the URL is first run through StringUrlUtils.addString.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.QunListContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class QunListPresenter(context: Context) : BasePresenter<QunListContract.View>(context), QunListContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object: JsonCallback<BaseResponse<Void>>(mContext){
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        // A detached view, a null reply or a null info ends the callback without
                        // notice.
                        if (mRootView != null && success != null) {
                            success.info?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }

}
