/*
 * Gives the Image view two POST calls. getData loads an ArrayList of strings and passes it to
 * setData; getData2 posts parameters, expects no data payload and passes the info text to
 * setData2. Each call builds its URL with StringUrlUtils.addString, tags the request with mContext
 * and reaches the view only from onSuccess.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.ImageContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class ImagePresenter(context: Context) : BasePresenter<ImageContract.View>(context),
        ImageContract.Presenter {
    override fun getData(url:String,params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<String>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<String>>>(mContext) {
                    override fun onSuccess(data: BaseResponse<ArrayList<String>>?) {
                        if (mRootView == null) {
                            return
                        }
                        // A null body or a null data list skips setData; an empty list is still
                        // delivered.
                        data?.let {
                            it.data?.let {
                                mRootView?.setData(it)
                            }
                        }
                    }
                })
    }

    override fun getData2(url:String,params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(data: BaseResponse<Void>?) {
                        if (mRootView == null) {
                            return
                        }
                        data?.let {
                            // Only info is forwarded here because the BaseResponse is typed with
                            // Void; if info is null, the view receives nothing.
                            it.info?.let {
                                mRootView?.setData2(it)
                            }
                        }
                    }
                })
    }
}
