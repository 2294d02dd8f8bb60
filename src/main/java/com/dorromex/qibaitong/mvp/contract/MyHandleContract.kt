/*
 * Declares two Presenter methods, each taking a url and OkGo HttpParams, and two View callbacks:
 * setData accepts a String, setData2 a single Bean.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.Bean
import com.lzy.okgo.model.HttpParams

interface MyHandleContract {
    interface View : IBaseView {

        fun setData(info: String)
        fun setData2(info: Bean)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }
}
