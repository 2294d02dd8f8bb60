/*
 * Declares a Presenter with getData and getData2 over a URL and HttpParams, and a View extending
 * IBaseView with setData for a single ChartInfo and setData2 for a String.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.ChartInfo
import com.lzy.okgo.model.HttpParams

/**
 * @Title: ChartSettingContract
 * @Package com.dorromex.qibaitong.mvp.contract
 * @Description: 折线绘制
 */
interface ChartSettingContract {

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
    }

    interface View : IBaseView {
        fun setData(info: ChartInfo)
        fun setData2(info: String)
    }
}
