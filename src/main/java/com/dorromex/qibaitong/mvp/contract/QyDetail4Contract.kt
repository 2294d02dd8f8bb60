/*
 * Declares one Presenter method taking a url and OkGo HttpParams, and a View callback that accepts
 * a single QyDetaiBean0 rather than a list.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.QyDetaiBean0
import com.lzy.okgo.model.HttpParams

interface QyDetail4Contract {
    interface View : IBaseView {

        fun setData(info: QyDetaiBean0)
    }

    interface Presenter : IPresenter<View> {

        fun getData(url: String, params: HttpParams)
    }
}
