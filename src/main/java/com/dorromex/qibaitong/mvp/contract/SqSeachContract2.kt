/*
 * Declares one Presenter method taking a url and OkGo HttpParams, and a View callback that accepts
 * an ArrayList of HjSeach.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.HjSeach
import com.lzy.okgo.model.HttpParams

interface SqSeachContract2 {
    interface View : IBaseView {

        fun setData(info: ArrayList<HjSeach>)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
    }
}
