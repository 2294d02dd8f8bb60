/*
 * Declares one Presenter method taking a url and OkGo HttpParams, and a View callback that accepts
 * an ArrayList of FBean.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.FBean
import com.lzy.okgo.model.HttpParams

interface SqSeachContract {
    interface View : IBaseView {

        fun setData(info: ArrayList<FBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
    }
}
