/*
 * Loads another user's profile by the emchat_username from the intent and shows their head image
 * and user name, along with name4 from the intent. The commit button then sends a friend
 * application for that user. The application needs user_id, which is only set once the profile
 * reply reaches setData. Before that reply, a press sends an empty be_user_id. The server's reply
 * to the application is shown as a toast, and the screen closes.
 */
package com.dorromex.qibaitong.ui.activity

import android.widget.Toast
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.ChartInfo
import com.dorromex.qibaitong.mvp.contract.ChartSettingContract
import com.dorromex.qibaitong.mvp.presenter.ChartSettingPresenter
import com.dorromex.qibaitong.util.LoginUtils
import com.dorromex.qibaitong.util.XImage
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_chart_setting.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class ChartSettingActivity : BaseActivity(), ChartSettingContract.View {
    private val mPresenter by lazy { ChartSettingPresenter(this) }
    /**
     * Label passed in by the caller, shown as given rather than taken from the profile reply.
     */
    var name4: String = ""
    var user_id: String = ""

    init {
        mPresenter.attachView(this)
    }

    override fun setData(info: ChartInfo) {
        XImage.headImage(head, info.head_pic, 1)
        name.text = info.user_name
        name2.text = name4
        // Kept for the commit handler, which sends it as be_user_id.
        user_id = info.user_id

    }

    /**
     * Any reply text to the friend application is toasted, and the screen closes after it.
     */
    override fun setData2(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        finish()

    }

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = "聊天设置"


    }

    override fun initData() {
        val emchat_username = intent.getStringExtra("emchat_username")
        name4 = intent.getStringExtra("name4")
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("emchat_username", emchat_username)
        mPresenter.getData("Api/User/other_info", params)


    }

    override fun start() {
        // Reads user_id only when tapped, so it uses whatever value the profile reply last stored.
        commit.onClick {
            val params2 = HttpParams()
            params2.put("token", LoginUtils.getUser()?.token)
            params2.put("be_user_id", user_id)
            mPresenter.getData2("Api/friendApply/add_friend_apply", params2)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_chart_setting
    }


}
