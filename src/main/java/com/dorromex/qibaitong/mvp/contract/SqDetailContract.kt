/*
 * Declares five Presenter methods, getData through getData5, each taking a url and OkGo
 * HttpParams, and five View callbacks: setData accepts a SqDetailBean, setData2 a JRQBean, and
 * setData3 to setData5 each a String.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.JRQBean
import com.dorromex.qibaitong.bean.SqDetailBean
import com.lzy.okgo.model.HttpParams

interface SqDetailContract {
    interface View : IBaseView {

        fun setData(info: SqDetailBean)
        fun setData2(info: JRQBean)
        /**
         * Three callbacks share the String type, so they are told apart only by name, not by
         * overload resolution.
         */
        fun setData3(info: String)
        fun setData4(info: String)
        fun setData5(info: String)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
        fun getData3(url: String, params: HttpParams)
        fun getData4(url: String, params: HttpParams)
        fun getData5(url: String, params: HttpParams)
    }
}
