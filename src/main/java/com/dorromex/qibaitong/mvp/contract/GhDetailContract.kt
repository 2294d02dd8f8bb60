/*
 * Declares a Presenter whose getData takes a URL and OkGo HttpParams, and a View whose setData
 * accepts one GHDetailBean object.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.GHDetailBean
import com.lzy.okgo.model.HttpParams

/**
 * @Title: GhDetailContract
 * @Package com.dorromex.qibaitong.mvp.contract
 * @Description:
 */
interface GhDetailContract {

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)

    }

    interface View : IBaseView {

        fun setData(info: GHDetailBean)

    }
}
