/*
 * Shows the conversation list fragment declared in the layout, and refreshes that list whenever
 * the user returns to this screen. The fragment is looked up once in initView and reused in
 * onRestart. The presenter is attached at construction and detached in onDestroy, and its setData
 * callback does nothing.
 */
package com.dorromex.qibaitong.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.huanxin.section.base.BaseInitActivity
import com.dorromex.qibaitong.huanxin.section.conversation.ConversationListFragment
import com.dorromex.qibaitong.mvp.contract.MessageContract
import com.dorromex.qibaitong.mvp.presenter.MessagePresenter
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 消息
 */
class MessageActivity : BaseInitActivity(), MessageContract.View {
    private var findFragment: ConversationListFragment? = null
    private val mPresenter by lazy { MessagePresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_message
    override fun setData(info: String) {}
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<ImageView>(R.id.iv_left).onClick {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "消息通知"
        findFragment = supportFragmentManager.findFragmentById(R.id.fm_home) as ConversationListFragment
    }

    /**
     * 返回页面时刷新会话列表
     */
    override fun onRestart() {
        super.onRestart()
        // onRestart does not run on first launch, only after the activity was stopped, so the list
        // reloads on return.
        findFragment?.setdata()
    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
