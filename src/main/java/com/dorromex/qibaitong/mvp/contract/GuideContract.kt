/*
 * Declares a Presenter with getData and getData2, each taking a URL and HttpParams, and a View
 * whose setData takes an ArrayList of HjSeach and setData2 an ArrayList of Hyyy.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.HjSeach
import com.dorromex.qibaitong.bean.Hyyy
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

/**
 * @Title: GuideContract
 * @Package com.dorromex.qibaitong.mvp.contract
 * @Description:
 */
interface GuideContract {

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)

    }

    interface View : IBaseView {

        fun setData(info: ArrayList<HjSeach>)
        fun setData2(info: ArrayList<Hyyy>)

    }
}
