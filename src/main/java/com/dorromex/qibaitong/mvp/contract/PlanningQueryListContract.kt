/*
 * Declares one Presenter method taking a url and OkGo HttpParams, and a View callback accepting an
 * ArrayList of Ch7Bean.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.Ch7Bean
import com.lzy.okgo.model.HttpParams

interface PlanningQueryListContract {

    interface Presenter : IPresenter<View> {

        fun getData(url: String, params: HttpParams)


    }

    interface View : IBaseView {

        fun setData(info: ArrayList<Ch7Bean>)

    }
}
