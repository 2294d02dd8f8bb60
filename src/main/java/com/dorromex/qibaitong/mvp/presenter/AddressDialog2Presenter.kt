/*
 * Fetches a list of AddressBean2 by POSTing the HttpParams to the URL returned by
 * StringUrlUtils.addString, tagged with mContext. The callback gets true as a second constructor
 * argument, unlike the one-argument JsonCallback in AboutPresenter. A non-null list goes to the
 * view through setData.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.AddressBean2
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.AddressDialog2Contract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class AddressDialog2Presenter(context: Context) : BasePresenter<AddressDialog2Contract.View>(context), AddressDialog2Contract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<AddressBean2>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<AddressBean2>>>(mContext, true) {
                    override fun onSuccess(t: BaseResponse<ArrayList<AddressBean2>>?) {
                        if (null != mRootView && null != t) {
                            // The null check just above keeps t.data!! from throwing when the
                            // response carries no list; an empty list still passes and is
                            // delivered.
                            if (null != t.data) {
                                mRootView?.setData(t.data!!)
                            }
                        }
                    }
                })
    }
}
