/*
 * Declares a Presenter whose getData takes a URL and HttpParams, and an IBaseView-derived View
 * whose setData accepts a plain String.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.lzy.okgo.model.HttpParams

/**
 * @Title: DetailContract
 * @Package com.dorromex.qibaitong.mvp.contract
 * @Description:
 */
interface DetailContract {

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
    }

    interface View : IBaseView {
        fun setData(info: String)
    }
}
