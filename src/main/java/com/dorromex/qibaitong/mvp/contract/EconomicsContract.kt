/*
 * Declares a Presenter with getData through getData5, each taking a URL and HttpParams, and a View
 * with setData through setData5, every one taking an ArrayList of JJBean.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.JJBean
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

/**
 * @Title: EconomicsContract
 * @Package com.dorromex.qibaitong.mvp.contract
 * @Description:
 */
interface EconomicsContract {

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
        fun getData3(url: String, params: HttpParams)
        fun getData4(url: String, params: HttpParams)
        fun getData5(url: String, params: HttpParams)
    }

    interface View : IBaseView {

        /**
         * All five setters share one parameter type, so only the method name tells an
         * implementation which result it is receiving.
         */
        fun setData(info: ArrayList<JJBean>)
        fun setData2(info: ArrayList<JJBean>)
        fun setData3(info: ArrayList<JJBean>)
        fun setData4(info: ArrayList<JJBean>)
        fun setData5(info: ArrayList<JJBean>)
    }
}
