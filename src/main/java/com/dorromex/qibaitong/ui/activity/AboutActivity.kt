/*
 * Shows an about screen with a back button, a fixed title and two text links that open the web
 * screen with the user agreement or the privacy policy page. A lazily built presenter is attached
 * during construction and detached in onDestroy, while setData and initData do nothing.
 */
package com.dorromex.qibaitong.ui.activity

import android.widget.ImageView
import android.widget.TextView
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.http.UriConstant
import com.dorromex.qibaitong.mvp.contract.AboutContract
import com.dorromex.qibaitong.mvp.presenter.AboutPresenter
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class AboutActivity : BaseActivity(), AboutContract.View {

    private val mPresenter by lazy { AboutPresenter(this) }

    /**
     * Reading mPresenter here builds the lazy presenter during construction, before any lifecycle
     * callback runs.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_about
    }

    override fun setData(info: String) {

    }

    override fun initData() {

    }

    override fun start() {
        findViewById<TextView>(R.id.fwxy).onClick {
            // Hands over the page title and the address built by UriConstant.url as extras under
            // the keys title and url.
            startActivity<WebActivity>(
                    "title" to "用户协议",
                    "url" to UriConstant.url("http://203.0.113.10//Api/Public/user_agreement_info")
            )
        }
        findViewById<TextView>(R.id.yszc).onClick {
            startActivity<WebActivity>(
                    "title" to "隐私政策",
                    "url" to UriConstant.url("http://203.0.113.10//Api/Public/user_privacy_info")
            )
        }
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_left).onClick {
            this@AboutActivity.finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "关于我们"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view that was attached in init, pairing the two calls over the activity's
        // life.
        mPresenter.detachView()
    }
}
