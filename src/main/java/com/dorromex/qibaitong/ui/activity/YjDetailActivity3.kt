/*
 * Shows a detail page whose "content" extra is an HTML string rendered in a WebView. The "bt"
 * extra is shown as the heading and "time" appears behind an update label. The presenter is
 * attached when the activity is constructed and detached in onDestroy, after the reader cleanup.
 */
package com.dorromex.qibaitong.ui.activity

import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.mvp.contract.YjDetailContract
import com.dorromex.qibaitong.mvp.presenter.YjDetailPresenter
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsReaderView
import org.jetbrains.anko.sdk27.coroutines.onClick

class YjDetailActivity3 : BaseActivity(), YjDetailContract.View, TbsReaderView.ReaderCallback {


	private val mPresenter by lazy { YjDetailPresenter(this) }

	init {
		mPresenter.attachView(this)
	}


	var tbsReaderView: TbsReaderView? = null
	var content = ""

	override fun initView() {
		findViewById<ImageView>(R.id.iv_left).onClick { finish() }
		findViewById<TextView>(R.id.tv_title).text = "详情"
	}

	override fun initData() {

		val bt = intent.getStringExtra("bt")
		val time = intent.getStringExtra("time")
		val html = intent.getStringExtra("content")
		findViewById<TextView>(R.id.bt2).text = bt
		// Through the string template, a missing "time" extra shows as the text "null".
		findViewById<TextView>(R.id.time).text = "更新:$time"


		// The HTML is passed as data with a null base URL, as text/html in UTF-8.
		findViewById<WebView>(R.id.web).loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

	}


	override fun onDestroy() {
		// Exceptions from the reader cleanup are caught, so super.onDestroy and the presenter
		// detach still run.
		try {
			tbsReaderView?.onStop()
			QbSdk.closeFileReader(this);
		} catch (e: Exception) {
		}
		super.onDestroy()
		mPresenter.detachView()
	}


	override fun setData(info: String) {

	}

	override fun layoutId(): Int {
		return R.layout.activity_yj_detail3
	}

	override fun onCallBackAction(type: Int?, data: Any?, arg: Any?) {

	}

	override fun start() {

	}

}
