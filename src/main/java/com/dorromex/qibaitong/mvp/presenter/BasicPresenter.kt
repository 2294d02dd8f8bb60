/*
 * Serves one view through two independent POST requests that may finish in any order. getData
 * loads a list of JiBean from the data field and hands it to setData. getData2 sends a request
 * whose reply has no payload and hands its info text to setData2. Each callback first checks that
 * the view is still present.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.JiBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.BasicContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class BasicPresenter(context: Context) : BasePresenter<BasicContract.View>(context), BasicContract.Presenter {


    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<JiBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)

                .execute(object : JsonCallback<BaseResponse<ArrayList<JiBean>>>(mContext) {

                    override fun onSuccess(success: BaseResponse<ArrayList<JiBean>>?) {

                        if (mRootView == null) {
                            return
                        }

                        // Only a null response or null list is skipped; an empty list still
                        // reaches setData, so the view must handle zero items itself.
                        success?.data?.let { mRootView?.setData(it) }
                    }


                })

    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)

                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    override fun onSuccess(success: BaseResponse<Void>?) {

                        if (mRootView == null) {
                            return
                        }

                        success?.info?.let { mRootView?.setData2(it) }
                    }


                })

    }

}
