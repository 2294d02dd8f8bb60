/*
 * Follows the same request flow as SqSeachPresenter but is bound to SqSeachContract2 and parses an
 * ArrayList of HjSeach. One POST goes to the url after StringUrlUtils.addString, tagged with
 * mContext, and the data field is passed to the view's setData.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.HjSeach
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.SqSeachContract2
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class SqSeachPresenter2(context: Context) : BasePresenter<SqSeachContract2.View>(context), SqSeachContract2.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<HjSeach>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<HjSeach>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<ArrayList<HjSeach>>?) {
                        // The callback stops when no view is attached or the response is null, and
                        // a null data list is also dropped, so the view only ever receives a list.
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
