/*
 * Repeats GuideContract's members exactly, getData and getData2 over a URL and HttpParams, setData
 * for HjSeach lists and setData2 for Hyyy lists, yet as a separate type a view of one cannot stand
 * in for the other.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.HjSeach
import com.dorromex.qibaitong.bean.Hyyy
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

/**
 * @Title: GuideContract3
 * @Package com.dorromex.qibaitong.mvp.contract
 * @Description:
 */
interface GuideContract3 {

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)

    }

    interface View : IBaseView {

        fun setData(info: ArrayList<HjSeach>)
        fun setData2(info: ArrayList<Hyyy>)

    }
}
