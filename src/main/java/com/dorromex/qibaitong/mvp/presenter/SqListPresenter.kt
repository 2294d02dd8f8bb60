/*
 * Fetches a list of SqListBean items and sends a second request with no body, both as OkGo POSTs
 * with the url passed through StringUrlUtils.addString and mContext as tag. Both results go to
 * methods named setData on the view: getData passes the ArrayList from data, and getData2 passes
 * the info field.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.SqListBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.SqListContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class SqListPresenter(context: Context) : BasePresenter<SqListContract.View>(context), SqListContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<SqListBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<SqListBean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<ArrayList<SqListBean>>?) {
                        // A missing view or response, or a null data list, ends the callback
                        // without calling the view; an empty list is still delivered.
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

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null || success == null) {
                            return
                        }

                        // Only info is read here, and it goes to setData rather than a separately
                        // named method, so this call resolves to the view's setData overload for
                        // the info type.
                        val data = success.info
                        if (data != null) {
                            mRootView?.setData(data)
                        }
                    }
                })
    }
}
