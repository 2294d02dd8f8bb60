package com.dorromex.qibaitong.ui.activity

import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.Detail11Bean
import com.dorromex.qibaitong.mvp.contract.PtDetailContract
import com.dorromex.qibaitong.mvp.presenter.PtDetailPresenter
import com.dorromex.qibaitong.util.LoginUtils
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_pt_detail.*

import org.jetbrains.anko.sdk27.coroutines.onClick

class PtDetailActivity : BaseActivity(), PtDetailContract.View {
    private val mPresenter: PtDetailPresenter by lazy { PtDetailPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    var ids = ""
    override fun setData(info: Detail11Bean) {
        tiele.text = info.title
        // The time is inserted as received, with no formatting.
        ms.text = "平台官方     更新：${info.add_time}"
        // Renders the content string as HTML with a null base URL.
        web.loadDataWithBaseURL(null, info.content, "text/html", "utf-8", null)
    }

    override fun start() {
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "详情"
    }

    override fun initData() {
        ids = intent.getStringExtra("ids")
        val map = HttpParams()
        // With no logged-in user, the token passed here is null.
        map.put("token", LoginUtils.getUser()?.token)
        map.put("id", ids)
        mPresenter.getData("/Api/Index/getNoteInfo", map)

    }


    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops further presenter callbacks into this destroyed activity.
        mPresenter.detachView()

    }

    override fun layoutId(): Int = R.layout.activity_pt_detail
}
