/*
 * Loads a single JGBean by POST and forwards it to the JgDetail view's setData. The payload is one
 * object rather than a list, so a missing record shows up as a null data field, and the view then
 * gets no call.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.JGBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.JgDetailContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class JgDetailPresenter(context: Context) : BasePresenter<JgDetailContract.View>(context),
    JgDetailContract.Presenter {
    override fun getData(url:String,params: HttpParams) {
        OkGo.post<BaseResponse<JGBean>>(StringUrlUtils.addString(url))
            .tag(mContext)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<JGBean>>(mContext) {
                override fun onSuccess(data: BaseResponse<JGBean>?) {
                    if (mRootView == null) {
                        return
                    }
                    data?.let {
                        it.data?.let {
                            mRootView?.setData(it)
                        }
                    }
                }
            })
    }

}
