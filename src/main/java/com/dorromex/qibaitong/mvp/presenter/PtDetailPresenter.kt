/*
 * Posts form parameters with OkGo, parses the reply as a BaseResponse holding a Detail11Bean and
 * passes that bean to the attached PtDetailContract.View through setData. The request is tagged
 * with the presenter's context, and the URL is first passed through StringUrlUtils.addString.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.Detail11Bean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.PtDetailContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class PtDetailPresenter(context: Context) : BasePresenter<PtDetailContract.View>(context), PtDetailContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Detail11Bean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object :JsonCallback<BaseResponse<Detail11Bean>>(mContext){
                    override fun onSuccess(success: BaseResponse<Detail11Bean>?) {
                        // Delivery needs an attached view, a non-null reply and a non-null data
                        // field; if any is missing, the reply is dropped.
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }

}
