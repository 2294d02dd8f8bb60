/*
 * Mirrors AddressDialog2Contract member for member: getData on the Presenter takes a URL and
 * HttpParams, and setData on the View takes an ArrayList of AddressBean2, though the two contracts
 * remain distinct types.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.AddressBean2
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

/**
 * @Title: AddressDialogContract
 * @Package com.dorromex.qibaitong.mvp.contract
 * @Description:
 */
interface AddressDialogContract {

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
    }

    interface View : IBaseView {
        fun setData(info: ArrayList<AddressBean2>)
    }
}
