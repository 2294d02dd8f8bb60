/*
 * Declares one Presenter method taking a url and OkGo HttpParams, and a View callback accepting an
 * ArrayList of City55.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.City55
import com.lzy.okgo.model.HttpParams

interface PlanningQueryContract {

    interface Presenter : IPresenter<View> {

        fun getData(url: String, params: HttpParams)

    }

    interface View : IBaseView {

        fun setData(info: ArrayList<City55>)

    }
}
