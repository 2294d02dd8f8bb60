/*
 * Lets the user replace their mobile number in two steps: request an SMS code for the new number,
 * then submit the number with that code. Both requests go through PhonePresenter. Its callbacks
 * are setData2 after the code request, setError to re-enable the send button, and setData after
 * the change request. A 60-second CountDownTimer, shared by initData and setData2, keeps the send
 * button disabled while it runs.
 */
package com.dorromex.qibaitong.ui.activity

import android.annotation.SuppressLint
import android.os.CountDownTimer
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.mvp.contract.PhoneContract
import com.dorromex.qibaitong.mvp.presenter.PhonePresenter
import com.dorromex.qibaitong.util.LoginUtils
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_phone.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.toast

class PhoneActivity : BaseActivity(), PhoneContract.View {

    override fun setData(info: String) {
        toast(info)
        finish()
    }

    /**
     * Called after the code request. The countdown starts only here, so the button stays disabled
     * until onFinish re-enables it 60 seconds later.
     */
    override fun setData2(info: String) {
        toast(info)
        timer.start()
        getcode.isEnabled = false
    }

    override fun setError() {
        getcode.isEnabled = true
    }

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = "更换手机号"
    }

    private val mPresenter by lazy { PhonePresenter(this) }

    /**
     * Assigned in initData. setData2 and onDestroy both read it, so initData must run before
     * either of them.
     */
    private lateinit var timer: CountDownTimer

    override fun initData() {
        timer = object : CountDownTimer(60000, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so with 59,400 ms remaining the button shows "59s".
                getcode.text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                getcode.text = "重新发送"
                getcode.isEnabled = true
            }

        }
        getcode.onClick {
            var phone = phone.text.toString()
            if (phone.isNullOrBlank()) {
                toast("手机号不能为空")
                return@onClick
            }
            // Disabled before the request so repeated taps cannot send several codes; setError or
            // the countdown's end enables it again.
            getcode.isEnabled = false
            mPresenter.getData2("Api/Public/get_sms_code", HttpParams().apply {
                put("token", LoginUtils.getUser()?.token)
                put("type", 3)
                put("mobile", phone)
            })
        }

        ylsj.text = "原手机号:" + intent.getStringExtra("mobile")
    }

    override fun start() {

        commit.onClick {
            var phone = phone.text.toString()
            var code = code.text.toString()
            if (phone.isNullOrBlank()) {
                toast("手机号不能为空")
                return@onClick
            }
            if (code.isNullOrBlank()) {
                toast("验证码不能为空")
                return@onClick
            }
            mPresenter.getData("Api/User/edit_phone", HttpParams().apply {
                put("token", LoginUtils.getUser()?.token)
                put("mobile", phone)
                put("sms_code", code)
            })


        }

    }

    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
        mPresenter.detachView()
    }
    override fun layoutId(): Int {
        return R.layout.activity_phone
    }

    /**
     * Runs during construction, before any lifecycle callback, so the lazy presenter is created
     * and attached before initData or start can use it.
     */
    init {
        mPresenter.attachView(this)
    }
}
