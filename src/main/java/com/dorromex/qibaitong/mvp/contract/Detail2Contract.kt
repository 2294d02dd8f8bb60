/*
 * Declares a Presenter with five request methods, getData, getData2, getData3, getData5 and
 * getData6, each taking a URL and HttpParams, and a View with five setters: setData gets a
 * DetailAllBean, setData2 an ArrayList of PListBean, setData3 and setData6 a String, and setData5
 * an AllBean.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.AllBean
import com.dorromex.qibaitong.bean.DetailAllBean
import com.dorromex.qibaitong.bean.PListBean
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

/**
 * @Title: Detail2Contract
 * @Package com.dorromex.qibaitong.mvp.contract
 * @Description:
 */
interface Detail2Contract {

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData3(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
        fun getData5(url: String, params: HttpParams)
        fun getData6(url: String, params: HttpParams)
    }

    interface View : IBaseView {
        fun setData6(info: String)
        fun setData5(info: AllBean)
        fun setData(info: DetailAllBean)
        fun setData2(info: ArrayList<PListBean>)
        fun setData3(info: String)
    }
}
