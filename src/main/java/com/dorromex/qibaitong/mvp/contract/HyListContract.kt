/*
 * Declares two Presenter methods, each taking a url and OkGo HttpParams, and two View callbacks:
 * setData accepts an ArrayList of HyBean, setData2 a plain String.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.HyBean
import com.lzy.okgo.model.HttpParams

/**
 *乡友 列表
 */
interface HyListContract {
    interface View : IBaseView {
        fun setData(info: ArrayList<HyBean>)
        fun setData2(info: String)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }
}
