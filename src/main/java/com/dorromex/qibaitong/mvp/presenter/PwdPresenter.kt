/*
 * Posts form parameters with OkGo for a PwdContract.View. Both requests expect a Void payload, so
 * only the reply's info string is passed back. getData2 forwards info to setData2, and when the
 * request fails it shows the exception message as a short toast and then calls setError. getData
 * forwards info to setData and adds no failure handling.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context
import android.widget.Toast

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.PwdContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class PwdPresenter(context: Context) : BasePresenter<PwdContract.View>(context), PwdContract.Presenter {
    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object: JsonCallback<BaseResponse<Void>>(mContext){
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null && success != null) {
                            // If info is null or the view is detached, setData2 is not called.
                            success.info?.let { mRootView?.setData2(it) }
                        }
                    }

                    // The toast and setError run only when a view is attached; a null response or
                    // exception gives the toast null text.
                    override fun onError(response: Response<BaseResponse<Void>>?) {
                        if (mRootView != null) {
                            Toast.makeText(mContext, response?.exception?.localizedMessage, Toast.LENGTH_SHORT).show()
                            mRootView?.setError()
                        }
                    }
                })
    }

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object :JsonCallback<BaseResponse<Void>>(mContext){
                    // This callback overrides only onSuccess, so a failure never reaches the view
                    // from here.
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null && success != null) {
                            success.info?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }


}
