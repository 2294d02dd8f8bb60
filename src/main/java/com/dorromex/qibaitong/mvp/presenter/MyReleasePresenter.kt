/*
 * Drives the MyRelease view with two POST calls. getData loads a list of FBean for setData, and
 * getData2 posts the given params and reports the reply's info through setData2. Both calls use
 * the StringUrlUtils.addString URL and the mContext tag.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.FBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.MyReleaseContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class MyReleasePresenter(context: Context) : BasePresenter<MyReleaseContract.View>(context), MyReleaseContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        // An empty FBean list is still delivered to setData. Only a null data field, a null
        // response or a detached view suppresses the call.
        OkGo.post<BaseResponse<ArrayList<FBean>>>(StringUrlUtils.addString(url)).tag(mContext)
                .params(params).execute(object : JsonCallback<BaseResponse<ArrayList<FBean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<ArrayList<FBean>>?) {
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }

    override fun getData2(url: String, params: HttpParams) {
        // Nothing is decoded into data here (Void), so info is what reaches setData2.
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext)
                .params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null && success != null) {
                            success.info?.let { mRootView?.setData2(it) }
                        }
                    }
                })
    }
}
