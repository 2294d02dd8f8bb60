/*
 * Pairs a view with a presenter of three request methods taking a URL and HttpParams; setData and
 * setData2 accept FlBean lists, and setData3 accepts one HjyxBean object rather than a list.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.FlBean
import com.dorromex.qibaitong.bean.HjyxBean
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

interface Tab1Contract {

    interface View : IBaseView {
        fun setData(info: ArrayList<FlBean>)
        fun setData2(info: ArrayList<FlBean>)
        fun setData3(info: HjyxBean)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
        fun getData3(url: String, params: HttpParams)
    }
}
