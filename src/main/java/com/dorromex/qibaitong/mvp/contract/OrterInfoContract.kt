/*
 * Declares two Presenter methods, each taking a url and OkGo HttpParams, and View callbacks for an
 * OrterBean, a String, and an error signal that carries no argument.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.OrterBean
import com.lzy.okgo.model.HttpParams

interface OrterInfoContract {
    interface View : IBaseView {

        fun setData(info: OrterBean)
        fun setData2(info: String)
        fun setError()
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }
}
