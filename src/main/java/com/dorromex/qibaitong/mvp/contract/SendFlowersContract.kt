/*
 * Declares two Presenter methods, each taking a url and OkGo HttpParams, and two View callbacks:
 * setData accepts an ArrayList of SqBean4, setData2 a String.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.SqBean4
import com.lzy.okgo.model.HttpParams

/**
 *献花
 */
interface SendFlowersContract {
    interface View : IBaseView {

        fun setData(info: ArrayList<SqBean4>)
        fun setData2(info: String)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }
}
