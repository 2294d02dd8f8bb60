/*
 * Lets a user reset a password: the phone number first requests an SMS code, then the number, new
 * password and code are submitted together. The activity is the View for ForgetPresenter, attached
 * while it is constructed and detached in onDestroy. The presenter reports back through three
 * callbacks: setData2 once the code is sent, setError when that request fails, and setData when
 * the reset succeeds, which shows the message and closes the screen. The countdown timer is
 * created in initData, so initData must run before setData2 or onDestroy touch it.
 */
package com.dorromex.qibaitong.ui.activity

import android.os.CountDownTimer
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.mvp.contract.ForgetContract
import com.dorromex.qibaitong.mvp.presenter.ForgetPresenter
import com.lzy.okgo.model.HttpParams
import org.jetbrains.anko.sdk27.coroutines.onClick

class ForgetActivity : BaseActivity(), ForgetContract.View {
  private val mPresenter: ForgetPresenter by lazy { ForgetPresenter(this) }


  /**
   * Reading mPresenter here runs the lazy initializer, so the presenter exists and is attached
   * before any lifecycle method runs.
   */
  init {
    mPresenter.attachView(this)
  }

  override fun setData(info: String) {
    Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
    finish()
  }

  /**
   * Keeps the button disabled while the 60-second countdown runs, so no new code can be requested
   * until onFinish.
   */
  override fun setData2(info: String) {
    var t = findViewById<TextView>(R.id.getcode)
    t.isEnabled = false
    timer.start()
  }

  override fun setError() {
    var t = findViewById<TextView>(R.id.getcode)
    t.isEnabled = true
  }

  override fun initView() {
    findViewById<ImageView>(R.id.iv_left).onClick {
      finish()
    }
    findViewById<TextView>(R.id.tv_title).text = "忘记密码"
    findViewById<TextView>(R.id.commit).text = "确定"
  }

  override fun initData() {
    // Runs 60000 ms with a tick every 1000 ms; onTick shows whole seconds by integer division, so
    // 59500 ms left shows "59s".
    timer = object : CountDownTimer(60000, 1000) {
      override fun onTick(millisUntilFinished: Long) {
        var t = findViewById<TextView>(R.id.getcode)
        t.setText("${millisUntilFinished / 1000}s")
      }

      // Restores the resend label and re-enables the button, ending the lockout that setData2
      // started.
      override fun onFinish() {
        var t = findViewById<TextView>(R.id.getcode)
        t.setText("重新发送")
        t = findViewById<TextView>(R.id.getcode)
        t.isEnabled = true
      }

    }

    findViewById<TextView>(R.id.getcode).onClick {
      val tel = findViewById<EditText>(R.id.phone).text.toString()
      if (tel.isBlank()) {
        Toast.makeText(this@ForgetActivity, "手机号不能为空", Toast.LENGTH_SHORT).show()
        return@onClick
      }
      // Disabled before the request so repeated taps can't send duplicate codes. setError or
      // the countdown's onFinish enable it again.
      findViewById<TextView>(R.id.getcode).isEnabled = false
      var params = HttpParams().apply {
        put("type", 2)
        put("mobile", tel)
      }
      mPresenter.getData2("Api/Public/get_sms_code", params)
    }

    findViewById<TextView>(R.id.commit).onClick {
      val phone = findViewById<EditText>(R.id.phone).text.toString()
      val pwd2 = findViewById<EditText>(R.id.pwd2).text.toString()
      val pwd = findViewById<EditText>(R.id.pwd).text.toString()
      if (phone.isBlank()) {
        Toast.makeText(this@ForgetActivity, "手机号不能为空", Toast.LENGTH_SHORT).show()
        return@onClick
      }
      if (pwd2.isBlank()) {
        Toast.makeText(this@ForgetActivity, "密码不能为空", Toast.LENGTH_SHORT).show()
        return@onClick
      }
      // The field with id pwd holds the SMS code: it is checked with the empty-code message and
      // sent as sms_code, while pwd2 is sent as password.
      if (pwd.isBlank()) {
        Toast.makeText(this@ForgetActivity, "验证码不能为空", Toast.LENGTH_SHORT).show()
        return@onClick
      }
      var params = HttpParams().apply {
        put("mobile", phone)
        put("sms_code", pwd)
        put("password", pwd2)
      }
      mPresenter.getData("Api/Public/find_password", params)
    }
  }

  override fun layoutId(): Int {
    return R.layout.activity_register
  }


  override fun start() {
  }


  override fun onDestroy() {
    super.onDestroy()
    // Cancelling stops ticks from reaching the views after the activity is destroyed.
    timer.cancel()
    mPresenter.detachView()
  }

  /**
   * Assigned only in initData.
   */
  private lateinit var timer: CountDownTimer
}
