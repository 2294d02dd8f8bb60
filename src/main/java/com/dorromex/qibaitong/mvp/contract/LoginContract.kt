/*
 * Declares Presenter methods getData, getData2 and getData4, each taking a url and OkGo
 * HttpParams, and View callbacks for String or LoginBean values plus two argument-less error
 * callbacks.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.LoginBean
import com.lzy.okgo.model.HttpParams

interface LoginContract {
    interface View : IBaseView {

        /**
         * setData is overloaded, so Kotlin picks the String or the LoginBean version from the
         * static type of the argument at each call.
         */
        fun setData(info: String)
        fun setData(info: LoginBean)
        fun setData4(info: LoginBean)
        fun setError()
        fun setError2()
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
        fun getData4(url: String, params: HttpParams)
    }
}
