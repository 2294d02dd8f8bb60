/*
 * Shows a web page whose address comes in the "url" extra, under a title from the "title" extra,
 * with a back icon that closes the screen. A WebPresenter is attached when the activity is built
 * and detached in onDestroy. If it delivers a WebBean through setData, that bean's title and HTML
 * content replace the loaded page.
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

class WebActivity : BaseActivity(), WebContract.View {
    override fun layoutId() = R.layout.activity_web
    private val mPresenter by lazy { WebPresenter(this) }

    /**
     * Reading mPresenter here forces the lazy WebPresenter to be created while the activity is
     * constructed, so it is attached before any lifecycle callback runs.
     */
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
        web.loadUrl(url) //加载网络路径页面
        WebSettingUtils.setWebSetting(this@WebActivity,web)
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
