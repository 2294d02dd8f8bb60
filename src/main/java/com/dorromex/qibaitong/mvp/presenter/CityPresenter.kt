/*
 * Loads city data for one view through two POST requests. getData parses a City3Bean and getData2
 * parses a CityBean. Each value is taken from the data field of a BaseResponse and passed to the
 * view only when both the view and the data are present.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.City3Bean
import com.dorromex.qibaitong.bean.CityBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.CityContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class CityPresenter(context: Context) : BasePresenter<CityContract.View>(context), CityContract.Presenter {
    /**
     * The presenter's context is used as the OkGo tag, which lets all requests sharing that tag be
     * cancelled together.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<City3Bean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)

                .execute(object : JsonCallback<BaseResponse<City3Bean>>(mContext) {

                    override fun onSuccess(success: BaseResponse<City3Bean>?) {

                        // Returning early keeps a late reply from reaching a view that is no
                        // longer attached.
                        if (mRootView == null) {
                            return
                        }

                        success?.data?.let { mRootView?.setData(it) }
                    }

                })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<CityBean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)

                .execute(object : JsonCallback<BaseResponse<CityBean>>(mContext) {

                    override fun onSuccess(success: BaseResponse<CityBean>?) {

                        if (mRootView == null) {
                            return
                        }

                        success?.data?.let { mRootView?.setData(it) }
                    }


                })

    }

}
