/*
 * Has the same member signatures as AdministrationContract: getData and getData2 on the Presenter
 * take a URL and HttpParams, while the View's setData takes an ArrayList of JiBean and setData2 a
 * String.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.JiBean
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

/**
 * @Title: BasicContract
 * @Package com.dorromex.qibaitong.mvp.contract
 * @Description:
 */
interface BasicContract {

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)

    }

    interface View : IBaseView {
        fun setData(info: ArrayList<JiBean>)
        fun setData2(info: String)
    }
}
