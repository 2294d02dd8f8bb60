/*
 * Changes the login password by verifying the phone with an SMS code. Tapping the get-code button
 * checks the phone number, disables the button and asks the presenter for a code. On success the
 * presenter calls setData2, which starts a 60-second countdown; on failure it calls setError,
 * which re-enables the button. Submitting checks the phone, password and code, then sends them
 * through the presenter, and setData closes the screen. The timer is assigned only in initData, so
 * setData2 and onDestroy rely on initData having run first.
 */
package com.dorromex.qibaitong.ui.activity

import android.os.CountDownTimer
import android.widget.Toast
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.mvp.contract.PwdContract
import com.dorromex.qibaitong.mvp.presenter.PwdPresenter
import com.dorromex.qibaitong.util.LoginUtils
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_pwd.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class PwdActivity : BaseActivity(), PwdContract.View {

    /**
     * Created lazily but forced by the init block during construction, so it is attached before
     * any click handler can call it.
     */
    private val mPresenter: PwdPresenter by lazy { PwdPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    override fun start() {
    }

    override fun setData(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * Success callback for the code request; the button stays disabled until the countdown's
     * onFinish re-enables it.
     */
    override fun setData2(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        timer.start()
        getcode.isEnabled = false
    }

    /**
     * Failure callback for the code request; it undoes the disable done in the click handler so
     * the user can retry at once.
     */
    override fun setError() {
        getcode.isEnabled = true
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "修改登录密码"
    }

    private lateinit var timer: CountDownTimer

    override fun initData() {
        timer = object : CountDownTimer(60000, 1000) {
            override fun onFinish() {
                getcode.text = "重新发送"
                getcode.isEnabled = true
            }

            override fun onTick(time: Long) {
                // Integer division drops the fraction, so 42500 ms remaining shows as "42s".
                getcode.text = "${time / 1000}s"
            }
        }

        getcode.onClick {
            // From here on, phone is the entered text, not the input view.
            val phone = phone.text.toString()
            if (phone.isBlank()) {
                Toast.makeText(this@PwdActivity, "手机号不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            // Disabled before the request so repeated taps cannot send several code requests while
            // one is pending.
            getcode.isEnabled = false
            val hashMap = HttpParams()
            // If no user is stored, the token value is null.
            hashMap.put("token", LoginUtils.getUser()?.token)
            hashMap.put("type", 4)
            hashMap.put("mobile", phone)
            mPresenter.getData2("Api/Public/get_sms_code", hashMap)
        }

        commit.onClick {
            val phone = phone.text.toString()
            val code = code.text.toString()
            val pwd = pwd.text.toString()
            // Checks run in a fixed order: phone, then password, then code, and only the first
            // failure is shown.
            if (phone.isBlank()) {
                Toast.makeText(this@PwdActivity, "手机号不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            if (pwd.isBlank()) {
                Toast.makeText(this@PwdActivity, "密码不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            if (code.isBlank()) {
                Toast.makeText(this@PwdActivity, "验证码不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            val hashMap = HttpParams()
            hashMap.put("token", LoginUtils.getUser()?.token)
            hashMap.put("mobile", phone)
            hashMap.put("sms_code", code)
            hashMap.put("password", pwd)
            mPresenter.getData("Api/User/edit_password", hashMap)
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_pwd
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending ticks so they no longer update the button after the screen is gone.
        timer.cancel()
        mPresenter.detachView()
    }
}
