/*
 * Declares a Presenter whose getData takes a URL and HttpParams, and an IBaseView-derived View
 * whose setData accepts a single ArchivesBean rather than a list.
 */
package com.dorromex.qibaitong.mvp.contract

import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.base.IPresenter
import com.dorromex.qibaitong.bean.ArchivesBean
import com.lzy.okgo.model.HttpParams

/**
 * @Title: ArchivesContract
 * @Package com.dorromex.qibaitong.mvp.contract
 * @Description:
 */
interface ArchivesContract {

    interface Presenter : IPresenter<View> {
        fun getData(url: String, params: HttpParams)
    }

    interface View : IBaseView {
        fun setData(info: ArchivesBean)
    }
}
