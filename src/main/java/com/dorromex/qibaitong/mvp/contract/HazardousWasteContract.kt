/*
 * Declares a Presenter whose getData takes a URL and OkGo HttpParams, and a View, extending
 * IBaseView, whose setData accepts a String.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.lzy.okgo.model.HttpParams

/**
 * @Title: HazardousWasteContract
 * @Package com.dorromex.qibaitong.mvp.contract
 * @Description:
 */
interface HazardousWasteContract {

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
    }

    interface View : IBaseView {

        fun setData(info: String)
    }
}
