package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.WebBean
import com.lzy.okgo.model.HttpParams

interface WebContract {

    /**
     * The view receives one WebBean per request; the presenter skips a null one.
     */
    interface View : IBaseView {
        fun setData(info: WebBean)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
    }
}
