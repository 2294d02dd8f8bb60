/*
 * Loads a list of SysBean3 records with one POST to the url after StringUrlUtils.addString, tagged
 * with mContext, and passes the response's data list to the view's setData.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.SysBean3
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.SysMessageContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class SysMessagePresenter(context: Context) : BasePresenter<SysMessageContract.View>(context), SysMessageContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<SysBean3>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<SysBean3>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<ArrayList<SysBean3>>?) {
                        // A detached view, a null response or a null data field ends the callback
                        // silently, so in those cases the view gets no call at all.
                        if (mRootView == null || success == null) {
                            return
                        }

                        val data = success.data
                        if (data != null) {
                            mRootView?.setData(data)
                        }
                    }
                })
    }

}
