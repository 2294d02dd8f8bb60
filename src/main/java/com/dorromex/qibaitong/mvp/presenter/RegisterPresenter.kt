/*
 * Runs two POST calls for the RegisterContract view, and overrides onError as well as onSuccess.
 * getData expects a LoginBean and reports it through setData, or through setError2 on failure.
 * getData2 expects no typed payload, passes the response's info field to setData2, and calls
 * setError on failure. On failure each shows a short Toast with the exception's localized message
 * before telling the view. Neither does anything when no view is attached.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context
import android.widget.Toast

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.LoginBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.RegisterContract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class RegisterPresenter(context: Context): BasePresenter<RegisterContract.View>(context), RegisterContract.Presenter {

    override fun getData(url: String, params: HttpParams) {
            OkGo.post<BaseResponse<LoginBean>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                    .execute(object : JsonCallback<BaseResponse<LoginBean>>(mContext) {
                        // The Toast and setError2 both depend on mRootView, so a detached view
                        // gets neither the message nor the error callback. The response or its
                        // exception may be null, which gives a null message through the safe
                        // calls.
                        override fun onError(response: Response<BaseResponse<LoginBean>>?) {
                            if (mRootView != null) {
                                Toast.makeText(mContext, response?.exception?.localizedMessage, Toast.LENGTH_SHORT).show()
                                if (mRootView != null) {
                                    mRootView!!.setError2()
                                }
                            }
                        }

                        // Success needs a non-null view, response and data field. A null data
                        // field means no setData call, and this branch does not call onError, so
                        // the view gets no error callback either.
                        override fun onSuccess(data: BaseResponse<LoginBean>?) {
                            if (mRootView != null && data != null) {
                                data.data?.let {
                                    mRootView!!.setData(data.data!!)
                                }
                            }
                        }

                    })
    }

    override fun getData2(url: String, params: HttpParams) {
            // The body is typed BaseResponse<Void>, so on success only its info field is read.
            OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString(url)).tag(mContext).params(params)
                    .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                        // This reports through setError, not setError2, so the view can tell a
                        // failed getData2 from a failed getData.
                        override fun onError(response: Response<BaseResponse<Void>>?) {
                            if (mRootView != null) {
                                Toast.makeText(mContext, response?.exception?.localizedMessage, Toast.LENGTH_SHORT).show()
                                if (mRootView != null) {
                                    mRootView!!.setError()
                                }
                            }
                        }

                        override fun onSuccess(data: BaseResponse<Void>?) {
                            if (mRootView != null && data != null) {
                                data.info?.let {
                                    mRootView!!.setData2(data.info!!)
                                }
                            }
                        }
                    })
    }
}
