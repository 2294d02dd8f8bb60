/*
 * Fetches a list of FBean by POST, tagged with the presenter's context, and hands it to the view
 * through setData. Nothing reaches the view when the view is null or the reply has no data field.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.FBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.CfZlContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class CfZlPresenter(context: Context) : BasePresenter<CfZlContract.View>(context), CfZlContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<FBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)

                .execute(object : JsonCallback<BaseResponse<ArrayList<FBean>>>(mContext) {

                    override fun onSuccess(success: BaseResponse<ArrayList<FBean>>?) {

                        if (mRootView == null) {
                            return
                        }

                        // An empty list is still delivered; only a null data field is skipped.
                        success?.data?.let { mRootView?.setData(it) }
                    }


                })
    }
}
