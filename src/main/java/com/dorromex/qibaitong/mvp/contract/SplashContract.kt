/*
 * Declares one Presenter method taking a url and OkGo HttpParams, and a View callback that accepts
 * a single CityBean.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.CityBean
import com.lzy.okgo.model.HttpParams

interface SplashContract {

    interface Presenter : IPresenter<View> {

        fun getData(url: String, params: HttpParams)

    }

    interface View : IBaseView {

        fun setData(info: CityBean)

    }
}
