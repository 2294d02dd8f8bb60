/*
 * Backs the MyFb view with two POST calls. getData reports the info field of a payload-less
 * response through setData, and getData2 loads a list of SortInfoBean for setData2. Both URLs pass
 * through StringUrlUtils.addString, and both requests are tagged with mContext.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.SortInfoBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.MyFbContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class MyFbPresenter(context: Context) : BasePresenter<MyFbContract.View>(context), MyFbContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        // With a Void body only info is forwarded. A null response or null info means no view
        // call.
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext)
                .params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null && success != null) {
                            success.info?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }

    override fun getData2(url: String, params: HttpParams) {
        // The decoded list is passed on as is, so an empty list still reaches setData2, while a
        // null data field is dropped.
        OkGo.post<BaseResponse<ArrayList<SortInfoBean>>>(StringUrlUtils.addString(url)).tag(mContext)
                .params(params).execute(object : JsonCallback<BaseResponse<ArrayList<SortInfoBean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<ArrayList<SortInfoBean>>?) {
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.setData2(it) }
                        }
                    }
                })
    }
}
