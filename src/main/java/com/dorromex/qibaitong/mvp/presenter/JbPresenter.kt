/*
 * Posts the given parameters for the Jb view and hands the info text of the reply to setData.
 * getData returns nothing itself; the outcome arrives later in onSuccess.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.JbContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class JbPresenter(context: Context) : BasePresenter<JbContract.View>(context),
        JbContract.Presenter {
    override fun getData(url:String,params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(data: BaseResponse<Void>?) {
                        if (mRootView == null) {
                            return
                        }
                        data?.let {
                            // With a Void payload, the info field is the only content read; a null
                            // info or a null body means setData is not called.
                            it.info?.let {
                                mRootView?.setData(it)
                            }
                        }
                    }
                })
    }


}
