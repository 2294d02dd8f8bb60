/*
 * Posts form parameters with OkGo, parses the reply into a BaseResponse holding a QyBean0 and
 * passes that bean to the attached QyDetailContract.View through setData. Results arrive later
 * through the JsonCallback and are dropped when no view is attached.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.QyBean0
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.QyDetailContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class QyDetailPresenter(context: Context) : BasePresenter<QyDetailContract.View>(context), QyDetailContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<QyBean0>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object :JsonCallback<BaseResponse<QyBean0>>(mContext){
                    override fun onSuccess(success: BaseResponse<QyBean0>?) {
                        // The view and the reply must both be non-null, and data must be present,
                        // before setData runs.
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.setData(it)}
                        }
                    }
                })
    }

}
