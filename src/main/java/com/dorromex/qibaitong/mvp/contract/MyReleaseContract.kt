/*
 * Declares two Presenter methods, each taking a url and OkGo HttpParams, and two View callbacks:
 * setData accepts an ArrayList of FBean, setData2 a String.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.FBean
import com.lzy.okgo.model.HttpParams

interface MyReleaseContract {
    interface View : IBaseView {

        fun setData(info: ArrayList<FBean>)
        fun setData2(info: String)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }
}
