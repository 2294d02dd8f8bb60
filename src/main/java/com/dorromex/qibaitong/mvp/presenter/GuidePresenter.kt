/*
 * Runs two unrelated POST lookups for GuideContract.View, each parsing the body as a BaseResponse
 * wrapping an ArrayList. getData returns a list of HjSeach into setData and getData2 a list of
 * Hyyy into setData2. The calls share no state, so they may be issued in any order or at once.
 * Neither overrides onError, so failures go only through JsonCallback.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.HjSeach
import com.dorromex.qibaitong.bean.Hyyy
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.GuideContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class GuidePresenter(context: Context) : BasePresenter<GuideContract.View>(context),GuideContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<HjSeach>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<HjSeach>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<ArrayList<HjSeach>>?) {
                        // A null data field skips setData entirely, so the view sees a list, empty
                        // or not, only when the server sends one.
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<Hyyy>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<Hyyy>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<ArrayList<Hyyy>>?) {
                        // As in getData, the view is only updated when it is still attached and
                        // the response holds a non-null data list.
                        if (mRootView != null && success != null) {
                            success.data?.let { mRootView?.setData2(it) }
                        }
                    }


                })
    }


}
