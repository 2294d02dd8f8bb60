/*
 * Sends one POST for the IdentificationCards view and reports the server's info text back through
 * setData. The response is typed with Void, so only the info field of BaseResponse is read and
 * data is never inspected.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.IdentificationCardsContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class IdentificationCardsPresenter(context: Context) :
        BasePresenter<IdentificationCardsContract.View>(context),
        IdentificationCardsContract.Presenter {
    override fun getData(url:String,params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(data: BaseResponse<Void>?) {
                        // The callback runs after the request finishes asynchronously, so the view
                        // reference is checked before use, and a null view drops the result.
                        if (mRootView == null) {
                            return
                        }
                        data?.let {
                            it.info?.let {
                                mRootView?.setData(it)
                            }
                        }
                    }
                })
    }


}
