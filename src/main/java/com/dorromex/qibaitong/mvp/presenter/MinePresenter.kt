/*
 * Runs POST requests for the Mine view. getData loads a MyBeanHome for setData, and getData3 loads
 * an UpdataBean for setData3. Each result is delivered only while a view is attached and the data
 * field is present.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.MyBeanHome
import com.dorromex.qibaitong.bean.UpdataBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.MineContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class MinePresenter(context: Context) : BasePresenter<MineContract.View>(context), MineContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        // A null view, response or data field ends the callback with no view call.
        OkGo.post<BaseResponse<MyBeanHome>>(StringUrlUtils.addString(url)).tag(mContext)
                .params(params).execute(object : JsonCallback<BaseResponse<MyBeanHome>>(mContext) {
                    override fun onSuccess(success: BaseResponse<MyBeanHome>?) {
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }

    /**
     * This method sends no request and never touches the view.
     */
    override fun getData2(url: String, params: HttpParams) {

    }

    override fun getData3(url: String, params: HttpParams) {
        // Unlike MainPresenter.getData4, this UpdataBean request decodes through JsonCallback
        // rather than JsonCallback3, and it reports to setData3.
        OkGo.post<BaseResponse<UpdataBean>>(StringUrlUtils.addString(url)).tag(mContext)
                .params(params).execute(object : JsonCallback<BaseResponse<UpdataBean>>(mContext) {
                    override fun onSuccess(success: BaseResponse<UpdataBean>?) {
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.setData3(it) }
                        }
                    }
                })
    }
}
