/*
 * Loads four separate lists, each with a different element type, through POST calls and hands each
 * list to its own setter on the attached view. All four follow one path: the url is built by
 * StringUrlUtils.addString, the request is tagged with the presenter's context, the params are
 * attached and the body is parsed as a BaseResponse of an ArrayList. Replies are handled
 * independently, so they may reach the view in any order. A reply is dropped when no view is
 * attached or when the reply or its data is null.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.Hyyy
import com.dorromex.qibaitong.bean.SortHjBean
import com.dorromex.qibaitong.bean.Tab2Bean
import com.dorromex.qibaitong.bean.ZxBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.EnvironmentProtectionContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class EnvironmentProtectionPresenter(context: Context) : BasePresenter<EnvironmentProtectionContract.View>(context) ,
    EnvironmentProtectionContract.Presenter {
    /**
     * Parses ZxBean items and passes the list to setData.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<ZxBean>>>(StringUrlUtils.addString(url)).tag(getMContext()).params(params).execute(object : JsonCallback<BaseResponse<ArrayList<ZxBean>>>(getMContext()) {
            override fun onSuccess(success: BaseResponse<ArrayList<ZxBean>>?) {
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
     * The element type is the nested Tab2Bean.Ad class, and the list goes to setData2.
     */
    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<Tab2Bean.Ad>>>(StringUrlUtils.addString(url)).tag(getMContext()).params(params).execute(object : JsonCallback<BaseResponse<ArrayList<Tab2Bean.Ad>>>(getMContext()) {
            override fun onSuccess(success: BaseResponse<ArrayList<Tab2Bean.Ad>>?) {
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
     * SortHjBean items go to setData3 exactly as parsed, with no sorting or filtering here.
     */
    override fun getData3(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<SortHjBean>>>(StringUrlUtils.addString(url)).tag(getMContext()).params(params).execute(object : JsonCallback<BaseResponse<ArrayList<SortHjBean>>>(getMContext()) {
            override fun onSuccess(success: BaseResponse<ArrayList<SortHjBean>>?) {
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
     * Hyyy items go to setData4, and nothing is delivered if the view was detached before the
     * reply arrived.
     */
    override fun getData4(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<Hyyy>>>(StringUrlUtils.addString(url)).tag(getMContext()).params(params).execute(object : JsonCallback<BaseResponse<ArrayList<Hyyy>>>(getMContext()) {
            override fun onSuccess(success: BaseResponse<ArrayList<Hyyy>>?) {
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
}
