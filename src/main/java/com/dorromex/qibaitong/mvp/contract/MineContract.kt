/*
 * Declares three Presenter methods, each taking a url and OkGo HttpParams, and three View
 * callbacks that accept, in order of suffix, a MyBeanHome, a String and an UpdataBean.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.MyBeanHome
import com.dorromex.qibaitong.bean.UpdataBean
import com.lzy.okgo.model.HttpParams

interface MineContract {

    interface Presenter : IPresenter<View> {

        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
        fun getData3(url: String, params: HttpParams)
    }

    interface View : IBaseView {

        fun setData(info: MyBeanHome)
        fun setData2(info: String)
        fun setData3(info: UpdataBean)
    }
}
