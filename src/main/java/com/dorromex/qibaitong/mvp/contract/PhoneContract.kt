/*
 * Declares two Presenter methods with a url and OkGo HttpParams, and View callbacks setData and
 * setData2 for String values plus a no-argument setError.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.lzy.okgo.model.HttpParams

interface PhoneContract {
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
