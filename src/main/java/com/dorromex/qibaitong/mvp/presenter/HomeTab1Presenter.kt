/*
 * Fetches a list of ZxBean by posting params to the url produced by StringUrlUtils.addString and
 * passes it to HomeTab1Contract.View.setData. Errors are left to JsonCallback, since onError is
 * not overridden.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.ZxBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.HomeTab1Contract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class HomeTab1Presenter(context: Context) : BasePresenter<HomeTab1Contract.View>(context),HomeTab1Contract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<ZxBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<ZxBean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<ArrayList<ZxBean>>?) {
                        // A detached view, a null body or a null data list means setData is not
                        // called, so the view keeps its previous contents.
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }


}
