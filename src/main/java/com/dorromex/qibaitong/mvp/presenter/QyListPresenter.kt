/*
 * Posts a request whose reply is parsed as a list of QyBean records, and hands that list to the
 * attached QyListContract view. The caller supplies the url and params. The url passes through
 * StringUrlUtils.addString before use. Only onSuccess is overridden, so failures are left to
 * JsonCallback.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.QyBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.QyListContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

/**
 * Description:<企业列表><br>
 */
class QyListPresenter(context: Context): BasePresenter<QyListContract.View>(context), QyListContract.Presenter {
    override fun getData(url:String,params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<QyBean>>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<QyBean>>>(mContext) {
                    override fun onSuccess(data: BaseResponse<ArrayList<QyBean>>?) {
                        // The view gets the list only when a view is attached, the response was
                        // parsed and its data field is non-null; otherwise the reply is dropped
                        // without any call.
                        if (mRootView != null && data != null) {
                            data.data?.let {
                                mRootView!!.setData(data.data!!)
                            }
                        }
                    }
                })
    }
}
