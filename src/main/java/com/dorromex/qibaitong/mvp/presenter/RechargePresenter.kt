/*
 * Sends two kinds of POST request for the RechargeContract view: getData fetches a CzBean and
 * getData2 fetches a WxPayBean. Each result is passed on through its own setter, setData or
 * setData2. The two calls are independent and can run in either order, and each reply reaches only
 * its matching setter. They share only the context and view held by BasePresenter.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.CzBean
import com.dorromex.qibaitong.bean.WxPayBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.RechargeContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

/**
 * Description:<充值><br>
 */
class RechargePresenter(context: Context): BasePresenter<RechargeContract.View>(context), RechargeContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        // The request is tagged with mContext, the same tag each presenter here uses, so OkGo can
        // cancel it together with that context's other requests.
        OkGo.post<BaseResponse<CzBean>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<CzBean>>(mContext) {
                    override fun onSuccess(data: BaseResponse<CzBean>?) {
                        // A detached view, a null response or a null data field ends the callback
                        // with no call to the view.
                        if (mRootView != null && data != null) {
                            data.data?.let {
                                mRootView!!.setData(data.data!!)
                            }
                        }
                    }
                })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<WxPayBean>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<WxPayBean>>(mContext) {
                    override fun onSuccess(data: BaseResponse<WxPayBean>?) {
                        // Same guard as getData, but the WxPayBean goes to setData2, so the view
                        // never confuses it with the CzBean reply.
                        if (mRootView != null && data != null) {
                            data.data?.let {
                                mRootView!!.setData2(data.data!!)
                            }
                        }
                    }
                })
    }
}
