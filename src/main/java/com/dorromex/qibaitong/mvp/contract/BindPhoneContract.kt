/*
 * Declares a Presenter with getData and getData2 over a URL and HttpParams, and a View with
 * setData for a LoginBean, setData2 for a String and setError.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.LoginBean
import com.lzy.okgo.model.HttpParams

/**
 * @Title: BindPhoneContract
 * @Package com.dorromex.qibaitong.mvp.contract
 * @Description:
 */
interface BindPhoneContract {

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }

    interface View : IBaseView {
        fun setData(info: LoginBean)
        fun setData2(info: String)
        /**
         * The message parameter is nullable, so implementations must accept a null message.
         */
        fun setError(mess:String?)
    }
}
