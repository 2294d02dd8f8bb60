/*
 * Declares a Presenter with getData over a URL and OkGo HttpParams, and an IBaseView-derived View
 * whose setData takes a plain String.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.lzy.okgo.model.HttpParams

/**
 * @Title: AddSqContract
 * @Package com.dorromex.qibaitong.mvp.contract
 * @Description:
 */
interface AddSqContract {

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
    }

    interface View : IBaseView {

        fun setData(info: String)
    }
}
