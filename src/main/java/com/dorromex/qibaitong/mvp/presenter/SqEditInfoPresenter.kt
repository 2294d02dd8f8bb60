/*
 * Loads and submits data for an edit screen through two POST requests. Each is sent to the url
 * after StringUrlUtils.addString, tagged with mContext and parsed by a JsonCallback into a
 * BaseResponse. getData delivers a SqDetailBean from the data field to setData, and getData2 reads
 * only the info field and passes it to setData2.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.SqDetailBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.SqEditInfoContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class SqEditInfoPresenter(context: Context) : BasePresenter<SqEditInfoContract.View>(context), SqEditInfoContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<SqDetailBean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<SqDetailBean>>(mContext) {
                    override fun onSuccess(success: BaseResponse<SqDetailBean>?) {
                        // Nothing reaches the view when it is absent, when the response is null,
                        // or when the field read is null.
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
        // With a Void body the data field is ignored; the only outcome the view sees is the info
        // value.
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null || success == null) {
                            return
                        }

                        val data = success.info
                        if (data != null) {
                            mRootView?.setData2(data)
                        }
                    }
                })
    }
}
