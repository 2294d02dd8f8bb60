/*
 * Shows one message in full. The caller passes a serialized SysBean3 under the "bean" extra, and
 * its title, update time and HTML body fill the views, with the body rendered in a WebView. The
 * presenter is attached when the activity is constructed and detached in onDestroy.
 */
package com.dorromex.qibaitong.ui.activity

import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.SysBean3
import com.dorromex.qibaitong.mvp.contract.MessageDetailContract
import com.dorromex.qibaitong.mvp.presenter.MessageDetailPresenter

import kotlinx.android.synthetic.main.activity_message_detail.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class MessageDetailActivity : BaseActivity(), MessageDetailContract.View {

    private val mPresenter: MessageDetailPresenter by lazy { MessageDetailPresenter(this) }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "详情"
    }

    override fun initData() {
        // The cast to a non-null SysBean3 needs the caller to have put the bean under exactly this
        // key.
        val bean = intent.getSerializableExtra("bean") as SysBean3
        bt.text = bean.title
        time.text = "更新：" + bean.add_time
        // The content is loaded as an HTML string with no base URL, encoded as utf-8.
        webView.loadDataWithBaseURL(null, bean.content, "text/html", "utf-8", null)
    }

    override fun layoutId(): Int = R.layout.activity_message_detail
    override fun setData(info: String) {
    }

    /**
     * This runs at construction, before any lifecycle callback, and it first touches the lazy
     * presenter.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun start() {

    }

}
