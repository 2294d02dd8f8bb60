/*
 * Declares four Presenter methods, each given a url and OkGo HttpParams, and View callbacks that
 * accept a CityBean, an ArrayList of ShopBeanX, a MessageBean or an UpdataBean.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.CityBean
import com.dorromex.qibaitong.bean.MessageBean
import com.dorromex.qibaitong.bean.ShopBeanX
import com.dorromex.qibaitong.bean.UpdataBean
import com.lzy.okgo.model.HttpParams

interface MainContract {

    interface Presenter : IPresenter<View> {

        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
        fun getData3(url: String, params: HttpParams)
        fun getData4(url: String, params: HttpParams)

    }

    interface View : IBaseView {

        /**
         * The two setData overloads differ only by parameter type, so passing a CityBean and
         * passing an ArrayList of ShopBeanX reach different methods.
         */
        fun setData(info: CityBean)
        fun setData(info: ArrayList<ShopBeanX>)
        fun setData2(info: MessageBean)
        fun setData4(info: UpdataBean)

    }
}
