/*
 * Posts form parameters with OkGo, parses the reply into a BaseResponse holding a QyDetaiBean0 and
 * passes that bean to the attached QyDetail4Contract.View through setData. The request is tagged
 * with the presenter's context. Only onSuccess is overridden, so failures produce no view call
 * from this class.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.QyDetaiBean0
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.QyDetail4Contract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class QyDetail4Presenter(context: Context) : BasePresenter<QyDetail4Contract.View>(context), QyDetail4Contract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<QyDetaiBean0>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object :JsonCallback<BaseResponse<QyDetaiBean0>>(mContext){
                    override fun onSuccess(success: BaseResponse<QyDetaiBean0>?) {
                        // Null data is skipped rather than sent to the view.
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.setData(it)}
                        }
                    }
                })
    }

}
