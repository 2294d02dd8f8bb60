/*
 * Matches HomeTab1Contract member for member, getData over a URL and HttpParams and setData taking
 * an ArrayList of ZxBean, but remains its own distinct type.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.ZxBean
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

/**
 * @Title: HomeTab2Contract
 * @Package com.dorromex.qibaitong.mvp.contract
 * @Description:
 */
interface HomeTab2Contract {

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
    }

    interface View : IBaseView {

        fun setData(info: ArrayList<ZxBean>)
    }
}
