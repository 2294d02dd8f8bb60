/*
 * Declares two Presenter methods, each given a url and OkGo HttpParams, and two View callbacks:
 * setData takes an ArrayList of String values, setData2 one String.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.lzy.okgo.model.HttpParams

interface ImageContract {

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }

    interface View : IBaseView {
        fun setData(info: ArrayList<String>)
        fun setData2(info: String)
    }
}
