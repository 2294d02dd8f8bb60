/*
 * Fetches a CityBean for the launch screen, stores it with LoginUtils.saveCity, and then hands the
 * same bean to the SplashContract view. The save and the view call run together in one success
 * branch, so they either both happen or neither does.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.CityBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.SplashContract
import com.dorromex.qibaitong.util.LoginUtils
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

/**
 * Description:<启动页><br>
 */
class SplashPresenter(context: Context) : BasePresenter<SplashContract.View>(context), SplashContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<CityBean>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                .execute(object : JsonCallback<BaseResponse<CityBean>>(mContext) {
                    override fun onSuccess(data: BaseResponse<CityBean>?) {
                        // Both steps sit inside the view check, so if the view is gone when the
                        // reply arrives, the city is not saved either. A null response or data
                        // field likewise skips both steps.
                        if (mRootView != null && data != null) {
                            data.data?.let {
                                // The city is saved before setData, so the stored value is already
                                // updated when the view receives the same bean.
                                LoginUtils.saveCity(data.data!!)
                                mRootView!!.setData(data.data!!)
                            }
                        }
                    }
                })
    }
}
