/*
 * Declares a Presenter whose getData takes a URL and OkGo HttpParams, and a View, extending
 * IBaseView, whose setData receives an ArrayList of ZxBean.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.ZxBean
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

/**
 * @Title: HomeTab1Contract
 * @Package com.dorromex.qibaitong.mvp.contract
 * @Description:
 */
interface HomeTab1Contract {

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
    }

    interface View : IBaseView {

        fun setData(info: ArrayList<ZxBean>)
    }
}
