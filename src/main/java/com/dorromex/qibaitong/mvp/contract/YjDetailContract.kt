package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.lzy.okgo.model.HttpParams

interface YjDetailContract {

    /**
     * The result reaches the view as a String; the presenter skips a null one.
     */
    interface View : IBaseView {
        fun setData(info:String)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url:String,params: HttpParams)
    }
}
