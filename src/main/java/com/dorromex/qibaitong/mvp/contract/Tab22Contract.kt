package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.FlBean
import com.dorromex.qibaitong.bean.PwBean
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

/**
 * setData3 takes a single PwBean, while setData and setData2 take FlBean lists; the presenter
 * skips null results.
 */
interface Tab22Contract {

    interface View : IBaseView {
        fun setData(info: ArrayList<FlBean>)
        fun setData2(info: ArrayList<FlBean>)
        fun setData3(info: PwBean)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
        fun getData3(url: String, params: HttpParams)
    }
}
