/*
 * Pairs a view with a presenter of three request methods, each taking a URL and HttpParams; the
 * view takes a SqHomeBean, a plain String and a MyBeanHome, with no setData3.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.MyBeanHome
import com.dorromex.qibaitong.bean.SqHomeBean
import com.lzy.okgo.model.HttpParams

interface Tab3Contract {
    interface View : IBaseView {
        fun setData(info: SqHomeBean)
        fun setData2(info: String)
        fun setData4(info: MyBeanHome)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
        fun getData4(url: String, params: HttpParams)
    }
}
