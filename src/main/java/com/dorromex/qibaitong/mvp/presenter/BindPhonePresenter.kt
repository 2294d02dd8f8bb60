/*
 * Drives a phone-binding view with two POST requests. getData expects a LoginBean in the data
 * field and passes it to setData. getData2 expects no payload and passes the info text to
 * setData2. It is also the only request here that reports failures, turning the exception message
 * into a setError call.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.LoginBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.BindPhoneContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class BindPhonePresenter(context: Context) : BasePresenter<BindPhoneContract.View>(context), BindPhoneContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<LoginBean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)

                .execute(object : JsonCallback<BaseResponse<LoginBean>>(mContext) {

                    override fun onSuccess(success: BaseResponse<LoginBean>?) {

                        if (mRootView == null) {
                            return
                        }

                        success?.data?.let { mRootView?.setData(it) }
                    }


                })

    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)

                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    override fun onSuccess(success: BaseResponse<Void>?) {

                        if (mRootView == null) {
                            return
                        }

                        success?.info?.let { mRootView?.setData2(it) }
                    }

                    // Gives the view a way to show why getData2 failed; getData has no such
                    // override, so its failures never reach the view from this class.
                    override fun onError(response: Response<BaseResponse<Void>>?) {

                        if (mRootView == null) {
                            return
                        }
                        // The message is null when the response or its exception is missing, and
                        // setError receives that null unchanged.
                        val info = response?.exception?.localizedMessage
                        mRootView?.setError(info)
                    }
                })

    }
}
