/*
 * Declares one Presenter method taking a url and OkGo HttpParams, and a View callback that accepts
 * a single JGBean rather than a list.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.JGBean
import com.lzy.okgo.model.HttpParams

/**
 *家谱详情
 */
interface JgDetailContract {
    interface View : IBaseView {

        fun setData(info: JGBean)
    }

    interface Presenter : IPresenter<View> {

        fun getData(url: String, params: HttpParams)
    }
}
