/*
 * Posts form parameters with OkGo and hands the parsed reply to the attached
 * OrterInfoContract.View. getData expects a BaseResponse carrying an OrterBean and forwards its
 * data to setData. getData2 expects no payload and forwards the reply's info to setData2. Both
 * calls return at once and deliver results later through JsonCallback.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.OrterBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.OrterInfoContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class OrterInfoPresenter(context: Context) : BasePresenter<OrterInfoContract.View>(context), OrterInfoContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<OrterBean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object :JsonCallback<BaseResponse<OrterBean>>(mContext){
                    // Nothing reaches the view when it is detached, when the reply is null or when
                    // data is null.
                    override fun onSuccess(success: BaseResponse<OrterBean>?) {
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null && success != null) {
                            // With a Void payload only info is read, and a null info is skipped
                            // without notice.
                            success.info?.let { mRootView?.setData2(it) }
                        }
                    }
                })
    }

}
