/*
 * Pairs a Presenter, typed through IPresenter to this View, whose getData takes a url and OkGo
 * HttpParams, with a View whose setData accepts an ArrayList of GonGaoBean.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.GonGaoBean
import com.lzy.okgo.model.HttpParams

interface HomeTab3Contract {

    interface Presenter : IPresenter<View> {

        fun getData(url: String, params: HttpParams)

    }

    interface View : IBaseView {

        fun setData(info: ArrayList<GonGaoBean>)

    }
}
