/*
 * Declares a Presenter, tied by IPresenter to the nested View, with getData taking a URL and
 * HttpParams, and a View whose setData receives a java.util.ArrayList of AddressBean2.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.AddressBean2
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

/**
 * @Title: AddressDialog2Contract
 * @Package com.dorromex.qibaitong.mvp.contract
 * @Description:
 */
interface AddressDialog2Contract {

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
    }

    interface View : IBaseView {
        fun setData(info: ArrayList<AddressBean2>)
    }
}
