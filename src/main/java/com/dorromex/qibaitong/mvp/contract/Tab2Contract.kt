/*
 * Pairs a view and presenter with two request methods, unsuffixed and suffixed 4, each taking a
 * URL and HttpParams; the view accepts one Tab2Bean or one DetailAllBean.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.DetailAllBean
import com.dorromex.qibaitong.bean.Tab2Bean
import com.lzy.okgo.model.HttpParams

interface Tab2Contract {

    interface View : IBaseView {
        fun setData(info: Tab2Bean)
        fun setData4(info: DetailAllBean)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData4(url: String, params: HttpParams)
    }
}
