/*
 * Shows one attachment whose URL comes in the "content" intent extra. Files ending in jpg or png
 * load into an ImageView. Any other file is downloaded with OkGo into the app's external
 * "download" folder and opened in a Tencent X5 TbsReaderView. If X5 cannot load, the URL goes to
 * an external app through ACTION_VIEW and the activity finishes. The download callback moves to
 * the UI thread before preOpen and openFile, and onDestroy stops the reader and closes the file
 * reader before detaching the presenter.
 */
package com.dorromex.qibaitong.ui.activity

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.mvp.contract.YjDetailContract
import com.dorromex.qibaitong.mvp.presenter.YjDetailPresenter
import com.dorromex.qibaitong.util.XImage
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Response
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsReaderView
import java.io.File
import org.jetbrains.anko.sdk27.coroutines.onClick

class YjDetailActivity2 : BaseActivity(), YjDetailContract.View, TbsReaderView.ReaderCallback {


	var dialog_main2: ProgressDialog? = null

	private val mPresenter by lazy { YjDetailPresenter(this) }

	/**
	 * Reading the lazy presenter here creates it when the activity is constructed and attaches
	 * this view; onDestroy detaches it.
	 */
	init {
		mPresenter.attachView(this)
	}


	var tbsReaderView: TbsReaderView? = null
	var content = ""

	override fun initView() {
		findViewById<ImageView>(R.id.iv_left).onClick { finish() }
	}

	override fun initData() {
		dialog_main2 = ProgressDialog(this)
		dialog_main2?.requestWindowFeature(Window.FEATURE_NO_TITLE)
		dialog_main2?.setCanceledOnTouchOutside(false)
		dialog_main2?.setProgressStyle(ProgressDialog.STYLE_SPINNER)


		findViewById<TextView>(R.id.time).visibility = View.GONE
		findViewById<TextView>(R.id.bt2).visibility = View.GONE
		val bt = intent.getStringExtra("bt")
		findViewById<TextView>(R.id.tv_title).text = bt
		val time = intent.getStringExtra("time")
		// The extra is required: the !! throws if "content" is missing.
		content = intent.getStringExtra("content")!!


		val suffix = content.split("/").last().split(".").last()
		if (suffix == "jpg" || suffix == "png") {
			findViewById<RelativeLayout>(R.id.rootRl).visibility = View.GONE
			findViewById<ImageView>(R.id.image).visibility = View.VISIBLE
			XImage.loadImage(findViewById(R.id.image), content, 1)
		} else {
			findViewById<RelativeLayout>(R.id.rootRl).visibility = View.VISIBLE
			findViewById<ImageView>(R.id.image).visibility = View.GONE
			findViewById<TextView>(R.id.bt2).text = bt

			// This activity is the reader callback, and its onCallBackAction ignores every event.
			tbsReaderView = TbsReaderView(this, this)


			findViewById<RelativeLayout>(R.id.rootRl).addView(tbsReaderView, RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT
			))


			// The download runs only when X5 reports it can load, because TbsReaderView needs that
			// kernel.
			if (QbSdk.canLoadX5(this)) {
				startDownload()

			} else {
				// X5 kernel unavailable: hand the file URL to an external browser
				val toast = Toast.makeText(
						this,
						"X5内核没有加载完成,打开外部浏览器",
						Toast.LENGTH_SHORT
				)
				toast.show()
				val it = Intent()
				it.action = "android.intent.action.VIEW"
				val content_url = Uri.parse(
						content
				)
				it.data = content_url
				startActivity(it)
				finish()
			}


		}

	}

	/**
	 * 开始下载
	 */
	private fun startDownload() {
		downLoadFile()
	}

	/**
	 * 下载文件并用TbsReaderView打开
	 */
	private fun downLoadFile() {
		dialog_main?.show()
		// The saved name is the current milliseconds plus the URL's suffix, for example
		// "12345.pdf", so repeat downloads get new files.
		val localPath = System.currentTimeMillis().toString() + "." + content.split("/").last().split(".").last()
		// The bare suffix is what preOpen uses to decide whether the reader handles this file
		// type.
		val localPath3 = content.split("/").last().split(".").last()
		val localPath2 = getExternalFilesDir(null).toString() + "/download"
		OkGo.get<File>(content)
				.execute(object : FileCallback(localPath2, localPath) {
					override fun onSuccess(response: Response<File>) {

						// Reader and dialog calls are posted to the UI thread.
						this@YjDetailActivity2.runOnUiThread {
							val bundle = Bundle()
							// The path is the folder and name passed to FileCallback, so it points
							// at the downloaded file.
							bundle.putString("filePath", localPath2 + "/" + localPath)
							bundle.putString(
									"tempPath",
									getExternalFilesDir("temp")?.absolutePath
							)
							// openFile runs only when preOpen accepts the suffix.
							val result = tbsReaderView?.preOpen(localPath3, false)
							if (result!!){
								tbsReaderView?.openFile(bundle)
							}
							dialog_main?.dismiss()
						}
					}

					override fun onError(response: Response<File>) {
						super.onError(response)
						val toast = Toast.makeText(this@YjDetailActivity2, "文件下载失败,无法查看", Toast.LENGTH_SHORT)
						toast.show()
						dialog_main?.dismiss()
					}
				})
	}


	override fun onDestroy() {
		// Reader cleanup errors are caught, so super.onDestroy and the detach still run.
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
		return R.layout.activity_yj_detail
	}

	override fun onCallBackAction(type: Int?, data: Any?, arg: Any?) {

	}

	override fun start() {

	}

}
