/*
 * Fetches an ArrayList<ZxBean> with an OkGo POST and forwards it to the HomeTab2 view. getData
 * returns at once. Later, onSuccess calls setData only when mRootView is non-null and both the
 * response and its data field are non-null; otherwise the view hears nothing.
 */
package com.dorromex.qibaitong.mvp.presenter

import android.content.Context

import com.dorromex.qibaitong.base.BasePresenter
import com.dorromex.qibaitong.bean.ZxBean
import com.dorromex.qibaitong.http.BaseResponse
import com.dorromex.qibaitong.http.JsonCallback
import com.dorromex.qibaitong.mvp.contract.HomeTab2Contract
import com.dorromex.qibaitong.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.util.ArrayList

class HomeTab2Presenter(context: Context) : BasePresenter<HomeTab2Contract.View>(context),HomeTab2Contract.Presenter {
    override fun getData(url:String,params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<ZxBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object:JsonCallback<BaseResponse<ArrayList<ZxBean>>>(mContext){
                    public override fun onSuccess(data: BaseResponse<ArrayList<ZxBean>>?) {
                        if (mRootView==null){
                            return
                        }
                        data?.let {
                            it.data?.let {
                                mRootView?.setData(it)
                            }
                        }
                    }
                })
    }
}
