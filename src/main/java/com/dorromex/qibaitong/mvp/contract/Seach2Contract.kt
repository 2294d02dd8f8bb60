/*
 * Declares one Presenter method taking a url and OkGo HttpParams, and a View callback that accepts
 * a String.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.lzy.okgo.model.HttpParams

interface Seach2Contract {
    interface View : IBaseView {

        fun setData(info: String)
    }

    interface Presenter : IPresenter<View> {

        fun getData(url: String, params: HttpParams)
    }
}
