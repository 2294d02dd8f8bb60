/*
 * Declares one Presenter method taking a url and OkGo HttpParams, and a View callback that accepts
 * an ArrayList of FwBean9.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.FwBean9
import com.lzy.okgo.model.HttpParams

interface ServiceOrganizationContract {

    interface Presenter : IPresenter<View> {

        fun getData(url: String, params: HttpParams)


    }

    interface View : IBaseView {

        fun setData(info: ArrayList<FwBean9>)

    }
}
