/*
 * Fetches HTML from the server and shows it in the web view, under a title from the "title" extra.
 * initData sends the "type" extra and the logged-in user's token to Api/Index/getConditionInfo
 * through WebPresenter. The response comes back through setData, which loads only its content, so
 * the title from the intent stays. The presenter is attached at construction and detached in
 * onDestroy.
 */
package com.dorromex.qibaitong.ui.activity

import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.WebBean
import com.dorromex.qibaitong.mvp.contract.WebContract
import com.dorromex.qibaitong.mvp.presenter.WebPresenter
import com.dorromex.qibaitong.util.LoginUtils
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_web.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class WebActivity2 : BaseActivity(), WebContract.View {
    override fun layoutId() = R.layout.activity_web
    private val mPresenter by lazy { WebPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = intent.getStringExtra("title")
    }

    override fun start() {

    }

    override fun initData() {
        val type = intent.getStringExtra("type")
        val httpParams = HttpParams()
        // The token is null when LoginUtils.user is null.
        httpParams.put("token", LoginUtils.user?.token)
        httpParams.put("type", type)
        mPresenter.getData("Api/Index/getConditionInfo", httpParams)
    }


    override fun setData(info: WebBean) {
        web.loadData(info?.content, "text/html;charset=UTF-8", "UTF-8")
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
