/*
 * Declares a Presenter with getData and getData2 over a URL and HttpParams, and a View with
 * setData and setData2, both taking a String, plus setError, which carries no message.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.lzy.okgo.model.HttpParams

/**
 * @Title: ForgetContract
 * @Package com.dorromex.qibaitong.mvp.contract
 * @Description:
 */
interface ForgetContract {

    interface Presenter : IPresenter<View> {
        /**
         * @name 获取信息
         */
        fun getData(url: String, params: HttpParams)

        /**
         * @name 立即修改
         */
        fun getData2(url: String, params: HttpParams)

    }

    interface View : IBaseView {
        /**
         * @name 设置获网络请求信息信息
         */
        fun setData(info: String)

        fun setData2(info: String)

        fun setError()
    }
}
