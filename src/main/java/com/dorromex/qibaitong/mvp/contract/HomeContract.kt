/*
 * Declares a Presenter with getData, getData2 and getData4 over a URL and HttpParams, and a View
 * with setData for a HomeTobBean, setData2 for a String, setData4 for a DetailAllBean and a
 * no-argument setError.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.DetailAllBean
import com.dorromex.qibaitong.bean.HomeTobBean
import com.lzy.okgo.model.HttpParams

/**
 * @Title: HomeContract
 * @Package com.dorromex.qibaitong.mvp.contract
 * @Description:
 */
interface HomeContract {

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
        fun getData4(url: String, params: HttpParams)

    }

    interface View : IBaseView {
        fun setError()

        fun setData4(info: DetailAllBean)
        fun setData2(info: String)
        fun setData(info: HomeTobBean)

    }
}
