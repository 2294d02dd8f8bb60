/*
 * Shows a detail screen with the fixed title 详情, filled entirely from intent extras: "bt" as the
 * heading, "time" after an 更新: prefix and "content" as HTML in the web view. A YjDetailPresenter
 * is attached at construction and detached in onDestroy, but setData ignores whatever string it
 * delivers.
 */
package com.dorromex.qibaitong.ui.activity

import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.mvp.contract.YjDetailContract
import com.dorromex.qibaitong.mvp.presenter.YjDetailPresenter
import kotlinx.android.synthetic.main.activity_yj_detail2.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class YjDetailActivity : BaseActivity(), YjDetailContract.View {

    override fun layoutId() = R.layout.activity_yj_detail2
    private val mPresenter by lazy { YjDetailPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = "详情"
    }

    override fun start() {

    }

    override fun initData() {
        val bt = intent.getStringExtra("bt")
        val time = intent.getStringExtra("time")
        val content = intent.getStringExtra("content")
        bt2.text = bt
        // this. is needed because the local val time shadows the synthetic time view.
        this.time.text="更新:"+time
        web.loadDataWithBaseURL(null, content, "text/html", "utf-8", null)
    }


    override fun setData(info: String) {
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
