/*
 * Pairs a Presenter method taking a url and OkGo HttpParams with a View whose setData accepts an
 * ArrayList of WenDaBean, the Presenter being typed to that View.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.WenDaBean
import com.lzy.okgo.model.HttpParams

interface HomeTab4Contract {

    interface Presenter : IPresenter<View> {

        fun getData(url: String, params: HttpParams)

    }

    interface View : IBaseView {

        fun setData(info: ArrayList<WenDaBean>)

    }
}
