/*
 * Loads one agency's details by id and shows them, with a button that opens the dialer on its
 * contact number. initData sends the token and the id from the launching intent to the presenter.
 * The contract's setData callback fills the text views and keeps the mobile number, which the call
 * handler set up in start reads at tap time. The presenter is attached when the activity is
 * constructed and detached in onDestroy.
 */
package com.dorromex.qibaitong.ui.activity

import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.JGBean
import com.dorromex.qibaitong.mvp.contract.JgDetailContract
import com.dorromex.qibaitong.mvp.presenter.JgDetailPresenter
import com.dorromex.qibaitong.util.LoginUtils
import com.lzy.okgo.model.HttpParams
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 机构详情
 */
class JgDetailActivity : BaseActivity(), JgDetailContract.View {
    private val mPresenter by lazy { JgDetailPresenter(this) }

    /**
     * Attaching in the constructor means the presenter has its view before initData issues the
     * request.
     */
    init {
        mPresenter.attachView(this)
    }

    var ids = ""
    /**
     * Stays empty until setData runs, so an early tap dials a bare "tel:" URI.
     */
    var contacts_mobile2 = ""
    override fun setData(info: JGBean) {
        findViewById<TextView>(R.id.agency_name).text=info.agency_name
        findViewById<TextView>(R.id.contacts_mobile).text=info.contacts_mobile
        contacts_mobile2=info.contacts_mobile
        findViewById<TextView>(R.id.contacts_name).text=info.contacts_name
        findViewById<TextView>(R.id.service_scope).text=info.service_scope
        findViewById<TextView>(R.id.service_desc).text=info.service_desc
        findViewById<TextView>(R.id.agency_address).text=info.agency_address
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_left).onClick {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "机构详情"
    }

    override fun initData() {
        ids = intent.getStringExtra("ids")
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("id", ids)
        mPresenter.getData("/Api/Index/getAgencyInfo", params)
    }

    override fun start() {
        findViewById<TextView>(R.id.call).onClick {
            val intent =
                Intent("android.intent.action.DIAL", Uri.parse("tel:" + contacts_mobile2))
            startActivity(intent)
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_jg_detail
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
