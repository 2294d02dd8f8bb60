/*
 * Posts form parameters with OkGo for a PhoneContract.View and passes back only the reply's info
 * text, since both requests expect a Void payload. getData2 is the only call that reports failure:
 * on error it shows the exception message in a short toast and then calls setError. getData
 * reports success only, through setData.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context
import android.widget.Toast

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.PhoneContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class PhonePresenter(context: Context) : BasePresenter<PhoneContract.View>(context), PhoneContract.Presenter {
    /**
     * The URL goes through StringUrlUtils.addString and the request is tagged with mContext, the
     * same as in getData.
     */
    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object :JsonCallback<BaseResponse<Void>>(mContext){
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null && success != null) {
                            success.info?.let { mRootView?.setData2(it) }
                        }
                    }

                    // The toast and setError run only while a view is attached; if the response or
                    // its exception is null, the toast is given null text.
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
                    // This callback overrides only onSuccess, so a failed request makes no view
                    // call from here.
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null && success != null) {
                            success.info?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }


}
