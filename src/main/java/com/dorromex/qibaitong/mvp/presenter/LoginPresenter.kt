/*
 * Handles three POST requests for the Login view, each built with StringUrlUtils.addString and
 * tagged with mContext. getData and getData4 both decode a LoginBean but report success to setData
 * and setData4 respectively. getData2 carries no data and reports only its info text. Every
 * request also overrides onError: it runs the base handling first and then notifies the view
 * through setError or setError2.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.LoginBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.LoginContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class LoginPresenter(context: Context) : BasePresenter<LoginContract.View>(context),
        LoginContract.Presenter {
    override fun getData(url:String,params: HttpParams) {
        OkGo.post<BaseResponse<LoginBean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<LoginBean>>(mContext) {
                    public override fun onSuccess(data: BaseResponse<LoginBean>?) {
                        if (mRootView == null) {
                            return
                        }
                        data?.let {
                            // Within this callback, a null body or null data returns without any
                            // view call.
                            it.data?.let {
                                mRootView?.setData(it)
                            }
                        }
                    }

                    override fun onError(response: Response<BaseResponse<LoginBean>>?) {
                        // super.onError runs before the view is told, so the base callback's own
                        // error handling happens first; mRootView?. skips the view call when no
                        // view is set.
                        super.onError(response)
                        mRootView?.setError()
                    }
                })
    }

    override fun getData2(url:String,params: HttpParams) {
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    public override fun onSuccess(data: BaseResponse<Void>?) {
                        if (mRootView == null) {
                            return
                        }
                        data?.let {
                            it.info?.let {
                                // The info text of this Void-typed reply goes to setData, the same
                                // view method name that getData uses for its LoginBean.
                                mRootView?.setData(it)
                            }
                        }
                    }

                    override fun onError(response: Response<BaseResponse<Void>>?) {
                        super.onError(response)
                        // Failures of this request go to setError2, not setError, so the view can
                        // tell them apart from login errors.
                        mRootView?.setError2()
                    }
                })
    }

    override fun getData4(url:String,params: HttpParams) {
        OkGo.post<BaseResponse<LoginBean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<LoginBean>>(mContext) {
                    public override fun onSuccess(data: BaseResponse<LoginBean>?) {
                        if (mRootView == null) {
                            return
                        }
                        data?.let {
                            it.data?.let {
                                // This result goes to setData4, so the view can handle it apart
                                // from getData's LoginBean, although both requests share setError
                                // on failure.
                                mRootView?.setData4(it)
                            }
                        }
                    }

                    override fun onError(response: Response<BaseResponse<LoginBean>>?) {
                        super.onError(response)
                        mRootView?.setError()
                    }
                })
    }
}
