/*
 * Displays one company's details: initData reads the keyword extra, pairs it with the logged-in
 * user's token and asks the presenter to load /Api/Index/getCompanyInfo. setData copies fields of
 * a QyDetaiBean0 into the text views, and onDestroy detaches the presenter.
 */
package com.dorromex.qibaitong.ui.activity

import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.QyDetaiBean0
import com.dorromex.qibaitong.mvp.contract.QyDetail4Contract
import com.dorromex.qibaitong.mvp.presenter.QyDetail4Presenter
import com.dorromex.qibaitong.util.LoginUtils
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_qy_detail4.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class QyDetail4Activity : BaseActivity(), QyDetail4Contract.View {

    private val mPresenter by lazy { QyDetail4Presenter(this) }

    override fun setData(info: QyDetaiBean0) {
        name.text = info.name
        industry.text = info.status
        time.text = info.termStart
        link_man.text = info.creditCode
        link_phone.text = info.address
        addr.text = info.scope
    }

    override fun layoutId(): Int {
        return R.layout.activity_qy_detail4
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "企业详情"
    }

    override fun initData() {
        // Null when the starting intent carries no keyword extra; it is passed on unchanged.
        var key:String?=intent.getStringExtra("keyword")
        var params = HttpParams()
        // The token is null when LoginUtils.getUser() returns null.
        params.put("token", LoginUtils.getUser()?.token)
        params.put("keyword", key)
        mPresenter.getData("/Api/Index/getCompanyInfo", params)
    }

    override fun start() {
    }

    /**
     * Runs at construction, so the presenter is attached before initData sends its request.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
