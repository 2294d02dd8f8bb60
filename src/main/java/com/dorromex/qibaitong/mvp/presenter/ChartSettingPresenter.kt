/*
 * Serves a chart-setting view with two POST calls of the same shape. getData takes a ChartInfo
 * from the data field and passes it to setData. getData2 sends a request with no typed reply and
 * passes only the info text to setData2. Both skip the view call when the view or the value is
 * null.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.ChartInfo
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.ChartSettingContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class ChartSettingPresenter(context: Context) : BasePresenter<ChartSettingContract.View>(context), ChartSettingContract.Presenter {


    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ChartInfo>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)

                .execute(object : JsonCallback<BaseResponse<ChartInfo>>(mContext) {

                    override fun onSuccess(success: BaseResponse<ChartInfo>?) {

                        if (mRootView == null) {
                            return
                        }

                        // A ChartInfo is forwarded only when data is present, so the view is not
                        // called at all for a reply without data.
                        success?.data?.let { mRootView?.setData(it) }
                    }

                })

    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)

                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    override fun onSuccess(success: BaseResponse<Void>?) {

                        if (mRootView == null) {
                            return
                        }

                        // A Void reply can carry nothing in data, so the info message is the only
                        // result given to the view.
                        success?.info?.let { mRootView?.setData2(it) }
                    }


                })

    }

}
