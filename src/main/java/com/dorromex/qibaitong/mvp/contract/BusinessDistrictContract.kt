/*
 * Declares a Presenter with getData and getData2, each taking a URL and HttpParams, and a View
 * whose setData accepts one SqBean6 and setData2 one MyBeanHome, each a single object rather than
 * a list.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.MyBeanHome
import com.dorromex.qibaitong.bean.SqBean6
import com.lzy.okgo.model.HttpParams

/**
 * @Title: BusinessDistrictContract
 * @Package com.dorromex.qibaitong.mvp.contract
 * @Description:
 */
interface BusinessDistrictContract {

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }

    interface View : IBaseView {
        fun setData(info: SqBean6)
        fun setData2(info: MyBeanHome)
    }
}
