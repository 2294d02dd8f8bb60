/*
 * Loads two kinds of district data for one view by POST. getData parses an SqBean6 and sends it to
 * setData, while getData2 parses a MyBeanHome and sends it to setData2. A reply is dropped if the
 * view is gone or the data field is null. Neither method overrides failure handling, so errors
 * never reach the view from here.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.MyBeanHome
import com.dorromex.qibaitong.bean.SqBean6
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.BusinessDistrictContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class BusinessDistrictPresenter(context: Context) : BasePresenter<BusinessDistrictContract.View>(context), BusinessDistrictContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<SqBean6>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)

                .execute(object : JsonCallback<BaseResponse<SqBean6>>(mContext) {

                    override fun onSuccess(success: BaseResponse<SqBean6>?) {

                        // A null mRootView ends the callback before the response is used, so a
                        // reply that arrives after the view is gone is ignored instead of being
                        // forwarded.
                        if (mRootView == null) {
                            return
                        }

                        success?.data?.let { mRootView?.setData(it) }
                    }


                })

    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<MyBeanHome>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)

                .execute(object : JsonCallback<BaseResponse<MyBeanHome>>(mContext) {

                    override fun onSuccess(success: BaseResponse<MyBeanHome>?) {

                        if (mRootView == null) {
                            return
                        }

                        success?.data?.let { mRootView?.setData2(it) }
                    }


                })

    }

}
