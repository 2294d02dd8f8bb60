/*
 * Declares two Presenter methods, each taking a url and OkGo HttpParams, and two View callbacks:
 * setData accepts a String, setData2 an ArrayList of SortInfoBean.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.SortInfoBean
import com.lzy.okgo.model.HttpParams

interface MyFbContract {
    interface View : IBaseView {

        fun setData(info: String)
        fun setData2(info: ArrayList<SortInfoBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }
}
