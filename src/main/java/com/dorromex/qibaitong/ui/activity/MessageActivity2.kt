/*
 * Shows the group-chat conversation list fragment declared in the layout, with a back button and
 * title. initView looks the fragment up, keeps it in findFragment and commits a transaction that
 * shows it. The presenter is attached at construction and detached in onDestroy.
 */
package com.dorromex.qibaitong.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.huanxin.section.base.BaseInitActivity
import com.dorromex.qibaitong.huanxin.section.conversation.ConversationListFragment2
import com.dorromex.qibaitong.mvp.contract.MessageContract
import com.dorromex.qibaitong.mvp.presenter.MessagePresenter
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 群聊消息
 */
class MessageActivity2 : BaseInitActivity(), MessageContract.View {
    private val mPresenter by lazy { MessagePresenter(this) }

    init {
        mPresenter.attachView(this)
    }


    override fun getLayoutId(): Int = R.layout.activity_message2
    override fun setData(info: String) {}
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<ImageView>(R.id.iv_left).onClick {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "商圈群聊"
        // The as cast throws if fm_home is missing or of another type.
        findFragment = supportFragmentManager.findFragmentById(R.id.fm_home) as ConversationListFragment2
        supportFragmentManager.beginTransaction().show(findFragment!!).commit()
    }

    /**
     * Initialized to null during construction, before initView assigns it.
     */
    private var findFragment: ConversationListFragment2? = null


    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
