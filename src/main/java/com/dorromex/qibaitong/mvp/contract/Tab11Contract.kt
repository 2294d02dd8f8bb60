/*
 * Pairs a view with a presenter that offers three fetches, each taking a URL and HttpParams;
 * setData and setData2 on the view both take FlBean lists, while setData3 takes WfmBean items.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.FlBean
import com.dorromex.qibaitong.bean.WfmBean
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

interface Tab11Contract {

    interface View : IBaseView {
        fun setData(info: ArrayList<FlBean>)
        fun setData2(info: ArrayList<FlBean>)
        fun setData3(info: ArrayList<WfmBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
        fun getData2(url: String, params: HttpParams)
        fun getData3(url: String, params: HttpParams)
    }
}
