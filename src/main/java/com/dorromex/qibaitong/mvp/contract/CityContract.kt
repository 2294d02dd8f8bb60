/*
 * Declares a Presenter with getData and getData2, each taking a URL and HttpParams, and a View
 * with two setData overloads.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.City3Bean
import com.dorromex.qibaitong.bean.CityBean
import com.lzy.okgo.model.HttpParams

/**
 * @Title: CityContract
 * @Package com.dorromex.qibaitong.mvp.contract
 * @Description:
 */
interface CityContract {

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }

    interface View : IBaseView {
        fun setData(info: CityBean)
        /**
         * Overloads setData by parameter type, so the compiler picks this one for a City3Bean
         * argument and the other for a CityBean.
         */
        fun setData(info: City3Bean)
    }
}
