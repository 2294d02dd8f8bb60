/*
 * Declares a Presenter with two request methods, getData and getData2, each taking a URL and
 * HttpParams, and a View with two setters: setData for an ArrayList of JiBean and setData2 for a
 * String.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.JiBean
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

/**
 * @Title: AdministrationContract
 * @Package com.dorromex.qibaitong.mvp.contract
 * @Description:
 */
interface AdministrationContract {

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }

    interface View : IBaseView {
        fun setData(info: ArrayList<JiBean>)
        fun setData2(info: String)
    }
}
