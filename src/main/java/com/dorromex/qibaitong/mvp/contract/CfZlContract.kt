/*
 * Declares a Presenter whose getData takes a URL and HttpParams, and a View whose setData receives
 * an ArrayList of FBean.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.FBean
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

interface CfZlContract {

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)

    }

    interface View : IBaseView {
        fun setData(info: ArrayList<FBean>)

    }
}
