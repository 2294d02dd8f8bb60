/*
 * Declares a Presenter with getData and getData2 over a URL and HttpParams, and an
 * IBaseView-derived View whose setData takes an ArrayList of HjSeach and setData2 an ArrayList of
 * SortHjBean.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.HjSeach
import com.dorromex.qibaitong.bean.SortHjBean
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

/**
 * @Title: ComprehensiveReportingContract
 * @Package com.dorromex.qibaitong.mvp.contract
 * @Description:
 */
interface ComprehensiveReportingContract {

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }

    interface View : IBaseView {

        fun setData(info: ArrayList<HjSeach>)
        fun setData2(info: ArrayList<SortHjBean>)
    }
}
