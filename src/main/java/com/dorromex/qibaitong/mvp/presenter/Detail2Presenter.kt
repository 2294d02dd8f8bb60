/*
 * Sends five kinds of POST request and hands each parsed reply to the matching setter on the
 * attached view. Each method passes the url through StringUrlUtils.addString, tags the request
 * with the presenter's context, attaches the caller's params and parses the body into a
 * BaseResponse of a fixed type. On success, the callback first checks that a view is still
 * attached and that the reply is non-null. It then forwards either data or, for Void replies,
 * info. The methods keep no state of their own beyond the context and view from BasePresenter, so
 * they can be called in any order.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.AllBean
import com.dorromex.qibaitong.bean.DetailAllBean
import com.dorromex.qibaitong.bean.PListBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.Detail2Contract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

/**
 * Declares no fields, so every call reads the context and view fresh through getMContext and
 * getMRootView.
 */
class Detail2Presenter(context: Context) : BasePresenter<Detail2Contract.View>(context) ,
    Detail2Contract.Presenter {

    /**
     * Loads a DetailAllBean and calls setData only when the reply's data is non-null, so an empty
     * reply leaves the view as it was.
     */
    override fun getData(url: String, params: HttpParams) {
        // Tagging with the context groups this request under that tag in OkGo, so it can be
        // cancelled together with the others sent from the same context.
        OkGo.post<BaseResponse<DetailAllBean>>(StringUrlUtils.addString(url)).tag(getMContext()).params(params).execute(object : JsonCallback<BaseResponse<DetailAllBean>>(getMContext()) {
            override fun onSuccess(success: BaseResponse<DetailAllBean>?) {
                // The reply can arrive after the view has been detached, and in that case nothing
                // is delivered.
                if (getMRootView() == null)
                    return
                if (success == null)
                    return
                success.apply {
                    data?.apply {
                        getMRootView()?.setData(this )
                    }
                }
            }
        })
    }

    /**
     * Follows the same flow but parses a list of PListBean, and an empty non-null list still
     * reaches setData2.
     */
    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<PListBean>>>(StringUrlUtils.addString(url)).tag(getMContext()).params(params).execute(object : JsonCallback<BaseResponse<ArrayList<PListBean>>>(getMContext()) {
            override fun onSuccess(success: BaseResponse<ArrayList<PListBean>>?) {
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
     * The body type is Void, so the reply's info field goes to setData3 instead of data.
     */
    override fun getData3(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(getMContext()).params(params).execute(object : JsonCallback<BaseResponse<Void>>(getMContext()) {
            override fun onSuccess(success: BaseResponse<Void>?) {
                if (getMRootView() == null)
                    return
                if (success == null)
                    return
                success.apply {
                    info?.apply {
                        getMRootView()?.setData3(this )
                    }
                }
            }
        })
    }


    /**
     * Parses an AllBean and passes it to setData5 under the same null checks.
     */
    override fun getData5(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<AllBean>>(StringUrlUtils.addString(url)).tag(getMContext()).params(params).execute(object : JsonCallback<BaseResponse<AllBean>>(getMContext()) {
            override fun onSuccess(success: BaseResponse<AllBean>?) {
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

    /**
     * Like getData3, it forwards info, here to setData6, and skips the view when info is null.
     */
    override fun getData6(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(getMContext()).params(params).execute(object : JsonCallback<BaseResponse<Void>>(getMContext()) {
            override fun onSuccess(success: BaseResponse<Void>?) {
                if (getMRootView() == null)
                    return
                if (success == null)
                    return
                success.apply {
                    info?.apply {
                        getMRootView()?.setData6(this )
                    }
                }
            }
        })
    }
}
