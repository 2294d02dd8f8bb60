/*
 * Shows one record's details: it reads the "ids" extra and requests /Api/Index/getCityPlanInfo
 * with the user's token. The presenter then passes a GHDetailBean to setData, which fills in the
 * title and update time and renders the HTML content. The presenter is attached during
 * construction and detached in onDestroy.
 */
package com.dorromex.qibaitong.ui.activity

import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.GHDetailBean
import com.dorromex.qibaitong.mvp.contract.GhDetailContract
import com.dorromex.qibaitong.mvp.presenter.GhDetailPresenter
import com.dorromex.qibaitong.util.LoginUtils
import com.lzy.okgo.model.HttpParams
import org.jetbrains.anko.sdk27.coroutines.onClick

class GhDetailActivity : BaseActivity(), GhDetailContract.View {
  private val mPresenter: GhDetailPresenter by lazy { GhDetailPresenter(this) }
    override fun setData(info: GHDetailBean) {
        findViewById<TextView>(R.id.bt2).text=info!!.title
        findViewById<TextView>(R.id.time).text="更新:${info.add_time}"
        // With a null base URL, the content string is rendered as UTF-8 HTML and relative links
        // have nothing to resolve against.
        findViewById<WebView>(R.id.web).loadDataWithBaseURL(null, info.content, "text/html",  "utf-8", null);
    }

  init {
    mPresenter.attachView(this)
  }


  override fun initView() {
    findViewById<ImageView>(R.id.iv_left).onClick {
      finish()
    }
    findViewById<TextView>(R.id.tv_title).text = "详情"
  }

  override fun initData() {
      var ids=intent.getStringExtra("ids")
      var params=HttpParams().apply {
          // The token is null when LoginUtils.getUser() returns null, because of the safe call.
          put("token", LoginUtils.getUser()?.token)
          put("id", ids)
      }
      mPresenter.getData("/Api/Index/getCityPlanInfo",params)
  }


  override fun onDestroy() {
    super.onDestroy()
    mPresenter.detachView()
  }

  override fun layoutId(): Int {
    return R.layout.activity_gh_detail
  }

  override fun start() {
  }
}
