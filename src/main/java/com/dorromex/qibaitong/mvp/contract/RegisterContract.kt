/*
 * Declares two Presenter methods with a url and OkGo HttpParams, and View callbacks for a
 * LoginBean, a String, and two separate argument-less error signals, setError and setError2.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.LoginBean
import com.lzy.okgo.model.HttpParams

interface RegisterContract {

    interface Presenter : IPresenter<View> {

        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)

    }

    interface View : IBaseView {

        fun setData(info: LoginBean)
        fun setData2(info: String)
        fun setError()
        fun setError2()

    }
}
