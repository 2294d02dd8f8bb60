/*
 * Fetches one ArchivesBean by POSTing the HttpParams to the URL from StringUrlUtils.addString,
 * tagged with mContext. When the view reference, the response and its data are all non-null, the
 * object goes to setData; any null among them drops the result.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.ArchivesBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.ArchivesContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class ArchivesPresenter(context: Context) : BasePresenter<ArchivesContract.View>(context), ArchivesContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArchivesBean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArchivesBean>>(mContext) {
                    override fun onSuccess(t: BaseResponse<ArchivesBean>?) {
                        if (null != mRootView && null != t) {
                            // The preceding check is what keeps data!! safe on the next line.
                            if (null != t.data) {
                                mRootView?.setData(t.data!!)
                            }
                        }
                    }
                })
    }
}
