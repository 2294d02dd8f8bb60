/*
 * Registers a user with a phone number, password and SMS code, then logs the new account into the
 * chat service. initData builds a 60-second countdown and wires two buttons: one asks the
 * presenter for an SMS code, the other checks the three fields, shows dialog_main and sends the
 * register request. The presenter answers through the View methods: setData2 starts the countdown,
 * setData saves the user and starts chat login, and setError and setError2 restore the button or
 * the dialog. timer is lateinit, so initData must run before setData2 or onDestroy touch it.
 */
package com.dorromex.qibaitong.ui.activity

import android.os.CountDownTimer
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.hyphenate.chat.EMClient
import com.dorromex.qibaitong.App
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.LoginBean
import com.dorromex.qibaitong.http.UriConstant
import com.dorromex.qibaitong.huanxin.DemoHelper
import com.dorromex.qibaitong.huanxin.common.db.DemoDbHelper
import com.dorromex.qibaitong.huanxin.common.interfaceOrImplement.DemoEmCallBack
import com.dorromex.qibaitong.mvp.contract.RegisterContract
import com.dorromex.qibaitong.mvp.presenter.RegisterPresenter
import com.dorromex.qibaitong.util.LoginUtils
import com.dorromex.qibaitong.util.PreferenceUtils
import com.dorromex.qibaitong.util.eventBus.Event
import com.lzy.okgo.model.HttpParams

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick

class RegisterActivity : BaseActivity(), RegisterContract.View {

    private val mPresenter by lazy { RegisterPresenter(this) }
    private lateinit var timer: CountDownTimer

    /**
     * Touching mPresenter here forces the lazy presenter to be built and attached while the
     * activity is constructed, before any view exists; onDestroy detaches it.
     */
    init {
        mPresenter.attachView(this)
    }

    /**
     * The user is saved before chat login starts, so the local record stays even when chat login
     * reports an error.
     */
    override fun setData(info: LoginBean) {
        LoginUtils.saveUser(info)
        Login2(info)
    }

    /**
     * 登录环信
     */
    private fun Login2(info: LoginBean) {
        // The chat helper's database is closed before logging in as the returned account.
        DemoDbHelper.getInstance(App.context).closeDb()
        // Chat login runs after the user is saved; success and failure both close the dialog, post
        // Event(UriConstant.Even_Login) and finish, so registration completes whichever way it goes.
        EMClient.getInstance().login(info.emchat_username, info.emchat_password, object : DemoEmCallBack() {
            override fun onSuccess() {
                // The callback hops to the UI thread because it dismisses the dialog and finishes
                // the activity.
                runOnUiThread({
                    // The photo path and user name are stored in preferences and passed to the
                    // chat profile manager.
                    PreferenceUtils.putString("userPic", info.photo_path)
                    PreferenceUtils.putString("userName", info.user_name)
                    EMClient.getInstance().groupManager().loadAllGroups()
                    EMClient.getInstance().chatManager().loadAllConversations()
                    DemoHelper.getInstance().userProfileManager.updateCurrentUserNickName(info.user_name)
                    DemoHelper.getInstance().userProfileManager.setCurrentUserAvatar(info.photo_path)
                    dialog_main?.dismiss()
                    EventBus.getDefault().post(Event(UriConstant.Even_Login))
                    finish()
                })
            }

            override fun onError(code: Int, error: String) {
                runOnUiThread(
                        {
                            dialog_main?.dismiss()
                            EventBus.getDefault().post(Event(UriConstant.Even_Login))
                            finish()
                        })
            }
        })
    }


    override fun initView() {
        findViewById<ImageView>(R.id.iv_left).onClick { finish() }
        findViewById<TextView>(R.id.tv_title).text = "注册"
    }

    override fun initData() {
        // Ticks every 1000 ms for 60000 ms. The label shows whole seconds by integer division, so
        // 59500 ms left shows "59s". onFinish restores the resend label and enables the button
        // again.
        timer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.getcode).text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                findViewById<TextView>(R.id.getcode).text = "重新发送"
                findViewById<TextView>(R.id.getcode).isEnabled = true
            }
        }
        findViewById<TextView>(R.id.getcode).onClick {
            val phone = findViewById<EditText>(R.id.phone).text.toString()
            if (phone.isBlank()) {
                Toast.makeText(this@RegisterActivity, "手机号不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            // Disabled before the request so repeated taps send one code request; setError or
            // the countdown's end enables it again.
            findViewById<TextView>(R.id.getcode).isEnabled = false
            val params = HttpParams()
            params.put("type", 1)
            params.put("mobile", phone)
            mPresenter.getData2("Api/Public/get_sms_code", params)
        }
        findViewById<TextView>(R.id.commit).onClick {
            // The password is read from pwd2 and the SMS code from pwd.
            val phone = findViewById<EditText>(R.id.phone).text.toString()
            val pwd = findViewById<EditText>(R.id.pwd2).text.toString()
            val sms = findViewById<EditText>(R.id.pwd).text.toString()
            // Each blank field shows its own toast and stops the request, checked in the order
            // phone, password, code.
            if (phone.isBlank()) {
                Toast.makeText(this@RegisterActivity, "手机号不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            if (pwd.isBlank()) {
                Toast.makeText(this@RegisterActivity, "密码不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            if (sms.isBlank()) {
                Toast.makeText(this@RegisterActivity, "验证码不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            // The dialog opens only after all checks pass. setError2 or the chat-login callback
            // closes it.
            dialog_main?.show()
            val params = HttpParams()
            params.put("mobile", phone)
            params.put("sms_code", sms)
            params.put("password", pwd)
            mPresenter.getData("Api/Public/register", params)
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_register
    }

    /**
     * Intentionally empty; all setup happens in initView and initData.
     */
    override fun start() {

    }

    /**
     * info is ignored. The button stays disabled and the countdown starts, and it runs until
     * onFinish enables the button again.
     */
    override fun setData2(info: String) {
        findViewById<TextView>(R.id.getcode).isEnabled = false
        timer.start()
    }

    override fun setError() {
        findViewById<TextView>(R.id.getcode).isEnabled = true
    }

    override fun setError2() {
        dialog_main?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops onTick and onFinish from touching views after the activity is
        // destroyed.
        timer.cancel()
        mPresenter.detachView()
    }
}
