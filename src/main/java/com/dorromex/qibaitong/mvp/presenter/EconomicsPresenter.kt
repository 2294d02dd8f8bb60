/*
 * Fetches five lists of JJBean through separate POST calls and delivers each to its own setter on
 * the attached view: getData to setData, getData2 to setData2, and so on up to getData5. Every
 * method follows one path: the url goes through StringUrlUtils.addString, the request is tagged
 * with the presenter's context, the caller's params are attached and the body is parsed as a
 * BaseResponse holding an ArrayList of JJBean. The endpoint comes entirely from the url argument,
 * so which list lands in which setter depends on the caller pairing each url with the right
 * method. Replies that arrive after the view is detached, or that carry null data, are dropped.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.JJBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.EconomicsContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class EconomicsPresenter(context: Context) : BasePresenter<EconomicsContract.View>(context) ,
    EconomicsContract.Presenter {

    /**
     * Only onSuccess is overridden, so the view hears nothing when the reply or its data is null.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<JJBean>>>(StringUrlUtils.addString(url)).tag(getMContext()).params(params).execute(object : JsonCallback<BaseResponse<ArrayList<JJBean>>>(getMContext()) {
            override fun onSuccess(success: BaseResponse<ArrayList<JJBean>>?) {
                if (getMRootView() == null)
                    return
                if (success == null)
                    return
                // Inside the nested apply blocks, this is the parsed list itself, and that same
                // object is what setData receives.
                success.apply {
                    data?.apply {
                        getMRootView()?.setData(this )
                    }
                }
            }
        })
    }

    /**
     * Differs from getData only in calling setData2, and that setter is all that keeps this reply
     * apart from the others of the same type.
     */
    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<JJBean>>>(StringUrlUtils.addString(url)).tag(getMContext()).params(params).execute(object : JsonCallback<BaseResponse<ArrayList<JJBean>>>(getMContext()) {
            override fun onSuccess(success: BaseResponse<ArrayList<JJBean>>?) {
                if (getMRootView() == null)
                    return
                if (success == null)
                    return
                success.apply {
                    data?.apply {
                        getMRootView()?.setData2(this )
                    }
                }
            }
        })
    }

    /**
     * Delivers to setData3, and because each reply is handled on its own, concurrent calls may
     * reach the view in any order.
     */
    override fun getData3(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<JJBean>>>(StringUrlUtils.addString(url)).tag(getMContext()).params(params).execute(object : JsonCallback<BaseResponse<ArrayList<JJBean>>>(getMContext()) {
            override fun onSuccess(success: BaseResponse<ArrayList<JJBean>>?) {
                if (getMRootView() == null)
                    return
                if (success == null)
                    return
                success.apply {
                    data?.apply {
                        getMRootView()?.setData3(this )
                    }
                }
            }
        })
    }


    /**
     * Delivers to setData4 under the same view, reply and data null checks.
     */
    override fun getData4(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<JJBean>>>(StringUrlUtils.addString(url)).tag(getMContext()).params(params).execute(object : JsonCallback<BaseResponse<ArrayList<JJBean>>>(getMContext()) {
            override fun onSuccess(success: BaseResponse<ArrayList<JJBean>>?) {
                if (getMRootView() == null)
                    return
                if (success == null)
                    return
                success.apply {
                    data?.apply {
                        getMRootView()?.setData4(this )
                    }
                }
            }
        })
    }

    /**
     * Delivers to setData5, and an empty but non-null list is still passed on.
     */
    override fun getData5(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<JJBean>>>(StringUrlUtils.addString(url)).tag(getMContext()).params(params).execute(object : JsonCallback<BaseResponse<ArrayList<JJBean>>>(getMContext()) {
            override fun onSuccess(success: BaseResponse<ArrayList<JJBean>>?) {
                if (getMRootView() == null)
                    return
                if (success == null)
                    return
                success.apply {
                    data?.apply {
                        getMRootView()?.setData5(this )
                    }
                }
            }
        })
    }
}
