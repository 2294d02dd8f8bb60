/*
 * Pairs a system-message view, which receives an ArrayList of SysBean3 through setData, with a
 * presenter whose getData takes a URL and HttpParams.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.SysBean3
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

interface SysMessageContract {
    interface View : IBaseView {
        fun setData(info: ArrayList<SysBean3>)
    }

    interface Presenter : IPresenter<View> {
        //获取系统消息
        fun getData(url: String, params: HttpParams)
    }
}
