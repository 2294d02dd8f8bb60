/*
 * Declares a Presenter with getData and getData2, each taking a URL and OkGo HttpParams, and a
 * View extending IBaseView with setData for a single XyBean object and setData2 for a String.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.XyBean
import com.lzy.okgo.model.HttpParams

/**
 * @Title: EmergencyContract
 * @Package com.dorromex.qibaitong.mvp.contract
 * @Description:
 */
interface EmergencyContract {

    interface Presenter : IPresenter<View> {
        /**
         * @name 获取详情
         */
        fun getData(url: String, params: HttpParams)

        /**
         * @name 点赞
         */
        fun getData2(url: String, params: HttpParams)

    }

    interface View : IBaseView {
        /**
         * @name 设置获取信息详情
         */
        fun setData(info: XyBean)

        /**
         * @name 设置点赞
         */
        fun setData2(info: String)

    }
}
