/*
 * Backs a view bound through GroupMembersContract with two independent POST requests. getData
 * loads a GroupListBean from the response's data field into setData, while getData2 sends a
 * request whose reply carries no payload, so only its info goes to setData2 and any failure is
 * passed on through setError. Both requests are tagged with mContext, which lets OkGo cancel them
 * by that tag.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.GroupListBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.GroupMembersContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class GroupMembersPresenter(context: Context) : BasePresenter<GroupMembersContract.View>(context),GroupMembersContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<GroupListBean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<GroupListBean>>(mContext) {
                    override fun onSuccess(success: BaseResponse<GroupListBean>?) {
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }

    override fun getData2(url: String, params: HttpParams) {
        // Void as the type argument means the body is parsed without a data object, leaving info
        // as the only result.
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null && success != null) {
                            success.info?.let { mRootView?.setData2(it) }

                        }
                    }

                    override fun onError(response: Response<BaseResponse<Void>>?) {
                        // Calling super first keeps JsonCallback's own error handling, then the
                        // view is told through setError if it is still attached.
                        super.onError(response)
                        if (mRootView != null){
                            mRootView?.setError()
                        }
                    }

                })
    }


}
