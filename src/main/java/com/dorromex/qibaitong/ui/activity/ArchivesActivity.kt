/*
 * Shows a company's archive record and links to its sub-sections. The presenter is created and
 * attached when the activity is built. initData requests the record with the user's token, and the
 * presenter hands the result back to setData, which fills the labels. onRestart repeats the same
 * request, and onDestroy detaches the presenter.
 */
package com.dorromex.qibaitong.ui.activity

import android.view.View
import android.widget.Toast
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.ArchivesBean
import com.dorromex.qibaitong.mvp.contract.ArchivesContract
import com.dorromex.qibaitong.mvp.presenter.ArchivesPresenter
import com.dorromex.qibaitong.util.LoginUtils
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_archives.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class ArchivesActivity : BaseActivity(), ArchivesContract.View {
    private val mPresenter: ArchivesPresenter by lazy { ArchivesPresenter(this) }

    /**
     * Reading mPresenter here forces the lazy presenter to be created during construction and
     * attaches this view, so its callbacks can reach setData.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun setData(info: ArchivesBean) {
        name.text = info.name
        industry.text = info.industry
        link_man.text = info.link_man
        production_status.text = info.production_status
        link_phone.text = info.link_phone
        legal_person.text = info.legal_person
        region.text = info.region
        establish_time.text = info.establish_time
        // A standby_read of 0 hides rad, and any other count, such as 3, shows it.
        if (info.standby_read == 0) {
            rad.visibility = View.GONE
        } else {
            rad.visibility = View.VISIBLE
        }
        // Only the exact string "1" gets the certified label; any other value, including an empty
        // string, gets the uncertified one.
        when (info.state) {
            "1" ->
                state.text = "已认证"
            else ->
                state.text = "未认证"
        }
    }

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = "企业档案"
    }

    /**
     * Reloads the record whenever the user comes back from a screen opened here, so changes made
     * there show without recreating this activity.
     */
    override fun onRestart() {
        super.onRestart()
        val params = HttpParams()
        // If no user is logged in, the token passed is null.
        params.put("token", LoginUtils.getUser()?.token)
        mPresenter.getData("Api/ApplyCompany/my_company", params)
    }

    override fun initData() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        mPresenter.getData("Api/ApplyCompany/my_company", params)
        jbxx.onClick {
            startActivity<BasicActivity>()
        }
        // Each row opens the same screen; the type values "1" to "6" select the category and the
        // title sets its header.
        xzsp.onClick {
            startActivity<AdministrationActivity>("title" to "行政审批", "type" to "1")
        }
        pfbz.onClick {
            startActivity<AdministrationActivity>("title" to "排放标准", "type" to "2")
        }
        zlfa.onClick {
            startActivity<AdministrationActivity>("title" to "治理方案", "type" to "3")
        }
        yytz.onClick {
            startActivity<AdministrationActivity>("title" to "运营台账", "type" to "4")
        }
        jcbg.onClick {
            startActivity<AdministrationActivity>("title" to "检测报告", "type" to "5")
        }
        wfgl.onClick {
            startActivity<AdministrationActivity>("title" to "危废管理", "type" to "6")
        }
        yjya.onClick {
            startActivity<EmergencyActivity>()
        }
        bjwt.onClick {
            Toast.makeText(this@ArchivesActivity,"2期功能", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here ends the link between presenter and view that init made.
        mPresenter.detachView()
    }

    override fun layoutId(): Int = R.layout.activity_archives
    override fun start() {
    }

}
