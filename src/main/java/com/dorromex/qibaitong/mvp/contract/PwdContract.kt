/*
 * Declares two Presenter methods, each given a url and OkGo HttpParams, two String-accepting View
 * callbacks, and an argument-less setError callback.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.lzy.okgo.model.HttpParams

interface PwdContract {
    interface View : IBaseView {

        fun setData(info: String)
        fun setData2(info: String)
        fun setError()
    }

    interface Presenter : IPresenter<View> {

        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }
}
