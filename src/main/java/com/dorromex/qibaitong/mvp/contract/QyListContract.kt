/*
 * Declares one Presenter method taking a url and OkGo HttpParams, and a View callback that accepts
 * an ArrayList of QyBean.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.QyBean
import com.lzy.okgo.model.HttpParams

interface QyListContract {
    interface View : IBaseView {

        fun setData(info: ArrayList<QyBean>)
    }

    interface Presenter : IPresenter<View> {

        fun getData(url: String, params: HttpParams)
    }
}
