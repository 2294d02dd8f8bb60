/*
 * Declares a Presenter with getData, getData2 and getData4, each taking a URL and HttpParams, and
 * a View with setData for a String, setData2 for one RZBean object and setData4 for an ArrayList
 * of String.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.RZBean
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

/**
 * @Title: AuthenticationContract
 * @Package com.dorromex.qibaitong.mvp.contract
 * @Description:
 */
interface AuthenticationContract {

    interface Presenter : IPresenter<View> {
        /**
         * @name 获取信息
         */
        fun getData(url: String, params: HttpParams)

        fun getData2(url: String, params: HttpParams)
        fun getData4(url: String, params: HttpParams)

    }

    interface View : IBaseView {
        /**
         * @name 设置获网络请求信息信息
         */
        fun setData(info: String)

        fun setData2(info: RZBean)
        fun setData4(info: ArrayList<String>)

    }
}
