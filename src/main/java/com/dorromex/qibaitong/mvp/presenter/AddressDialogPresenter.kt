/*
 * Performs the same POST and delivery as AddressDialog2Presenter, but against
 * AddressDialogContract: the HttpParams go to the URL from StringUrlUtils.addString, tagged with
 * mContext, and a non-null AddressBean2 list is handed to setData. It also passes true as the
 * second argument to JsonCallback.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.AddressBean2
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.AddressDialogContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class AddressDialogPresenter(context: Context) : BasePresenter<AddressDialogContract.View>(context), AddressDialogContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<AddressBean2>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<AddressBean2>>>(mContext, true) {
                    override fun onSuccess(t: BaseResponse<ArrayList<AddressBean2>>?) {
                        if (null != mRootView && null != t) {
                            // Only the data field is read; info is ignored here, and a null list
                            // means setData is never called.
                            if (null != t.data) {
                                mRootView?.setData(t.data!!)
                            }
                        }
                    }
                })
    }
}
