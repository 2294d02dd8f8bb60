/*
 * Declares two Presenter methods, each taking a url and OkGo HttpParams, and an overloaded View
 * setData that accepts either a String or an ArrayList of SqListBean.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.SqListBean
import com.lzy.okgo.model.HttpParams

interface SqListContract {
    interface View : IBaseView {

        fun setData(info: String)
        fun setData(info: ArrayList<SqListBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }
}
