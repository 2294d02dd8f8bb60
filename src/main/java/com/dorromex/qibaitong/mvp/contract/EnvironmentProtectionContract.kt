/*
 * Declares a Presenter with getData through getData4, each over a URL and HttpParams, and a View
 * whose setters take different lists: setData of ZxBean, setData2 of a nested Tab2Bean type,
 * setData3 of SortHjBean and setData4 of Hyyy.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.Hyyy
import com.dorromex.qibaitong.bean.SortHjBean
import com.dorromex.qibaitong.bean.Tab2Bean
import com.dorromex.qibaitong.bean.ZxBean
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

/**
 * @Title: EnvironmentProtectionContract
 * @Package com.dorromex.qibaitong.mvp.contract
 * @Description:
 */
interface EnvironmentProtectionContract {

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
        fun getData3(url: String, params: HttpParams)
        fun getData4(url: String, params: HttpParams)

    }

    interface View : IBaseView {
        fun setData4(info: ArrayList<Hyyy>)
        fun setData(info: ArrayList<ZxBean>)
        /**
         * The element type is the nested Ad class of Tab2Bean, not Tab2Bean itself.
         */
        fun setData2(info: ArrayList<Tab2Bean.Ad>)
        fun setData3(info: ArrayList<SortHjBean>)
    }
}
