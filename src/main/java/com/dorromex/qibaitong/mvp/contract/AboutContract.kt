/*
 * Pairs a Presenter, bound through IPresenter to this contract's own View, whose getData takes a
 * URL and OkGo HttpParams, with a View extending IBaseView whose setData accepts a String.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.lzy.okgo.model.HttpParams

/**
 * @Title: AboutContract
 * @Package com.dorromex.qibaitong.mvp.contract
 * @Description:
 */
interface AboutContract {

    interface Presenter : IPresenter<View> {
        /**
         * @name 获取信息
         */
        fun getData(url: String, params: HttpParams)

    }

    interface View : IBaseView {
        /**
         * @name 设置获网络请求信息信息
         */
        fun setData(info: String)

    }
}
