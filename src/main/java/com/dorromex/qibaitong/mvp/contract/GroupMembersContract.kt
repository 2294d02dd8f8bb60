/*
 * Declares a Presenter with getData and getData2 over a URL and HttpParams, and a View with
 * setData for a GroupListBean, setData2 for a String and a no-argument setError.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.GroupListBean
import com.lzy.okgo.model.HttpParams

/**
 * @Title: GroupMembersContract
 * @Package com.dorromex.qibaitong.mvp.contract
 * @Description:
 */
interface GroupMembersContract {
    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }

    interface View : IBaseView {
        fun setData(info: GroupListBean)
        fun setData2(info: String)
        fun setError()
    }
}
