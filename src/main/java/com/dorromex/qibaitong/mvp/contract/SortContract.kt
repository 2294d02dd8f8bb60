/*
 * Declares a single Presenter method given a url and OkGo HttpParams, and a View callback
 * accepting a String.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.lzy.okgo.model.HttpParams

interface SortContract {
    interface View : IBaseView {

        fun setData(info: String)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
    }
}
