/*
 * Declares one Presenter method taking a url and OkGo HttpParams, and a View callback that accepts
 * a single QyBean0.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.QyBean0
import com.lzy.okgo.model.HttpParams

interface QyDetailContract {
    interface View : IBaseView {

        fun setData(info: QyBean0)
    }

    interface Presenter : IPresenter<View> {

        fun getData(url: String, params: HttpParams)
    }
}
