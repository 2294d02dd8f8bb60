/*
 * Declares one Presenter method taking a url and OkGo HttpParams, and a View callback that accepts
 * a single Detail11Bean rather than a list.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.Detail11Bean
import com.lzy.okgo.model.HttpParams

/**
 *普通会员中心
 */
interface PtDetailContract {

    interface Presenter : IPresenter<View> {

        fun getData(url: String, params: HttpParams)


    }

    interface View : IBaseView {

        fun setData(info: Detail11Bean)

    }
}
