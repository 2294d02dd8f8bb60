/*
 * Declares two Presenter methods, each taking a url and OkGo HttpParams, and two View callbacks:
 * setData accepts a CzBean and setData2 a WxPayBean, each a single object.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.CzBean
import com.dorromex.qibaitong.bean.WxPayBean
import com.lzy.okgo.model.HttpParams

interface RechargeContract {

    interface Presenter : IPresenter<View> {

        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)

    }

    interface View : IBaseView {

        fun setData(info: CzBean)
        fun setData2(info: WxPayBean)

    }
}
