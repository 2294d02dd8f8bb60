/*
 * Pairs a view with a presenter that has three request methods, each taking a URL and HttpParams;
 * the view gets FlBean lists through setData and setData2, and a list of HmqdBean through
 * setData3.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.FlBean
import com.dorromex.qibaitong.bean.HmqdBean
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

interface Tab12Contract {

    interface View : IBaseView {
        fun setData(info: ArrayList<FlBean>)
        fun setData2(info: ArrayList<FlBean>)
        fun setData3(info: ArrayList<HmqdBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
        fun getData3(url: String, params: HttpParams)
    }
}
