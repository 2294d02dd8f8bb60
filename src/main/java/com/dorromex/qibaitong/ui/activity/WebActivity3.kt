/*
 * Renders HTML markup passed in the "url" extra directly instead of loading an address. The title
 * comes from the "title" extra, and a back icon finishes the activity. setData, driven by the
 * attached WebPresenter, can later swap in a WebBean's title and content. The presenter is
 * attached at construction and detached in onDestroy.
 */
package com.dorromex.qibaitong.ui.activity

import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.WebBean
import com.dorromex.qibaitong.mvp.contract.WebContract
import com.dorromex.qibaitong.mvp.presenter.WebPresenter
import com.dorromex.qibaitong.util.WebSettingUtils
import kotlinx.android.synthetic.main.activity_web.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class WebActivity3 : BaseActivity(), WebContract.View {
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
        val url = intent.getStringExtra("url")
        web.loadData(url, "text/html;charset=UTF-8", "UTF-8") //"url" 里传的是 HTML 内容
        WebSettingUtils.setWebSetting(this@WebActivity3,web)
    }


    override fun setData(info: WebBean) {
        tv_title.text = info?.title
        web.loadData(info?.content, "text/html;charset=UTF-8", "UTF-8")
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
