/*
 * Binds a phone number to the account identified by the intent's "wx_openid" extra, then logs the
 * user into the chat service. Tapping getcode asks the presenter for an SMS code. The presenter
 * answers through setData2 (start the countdown) or setError (re-enable the button). Tapping
 * commit validates the fields, shows the progress dialog and submits perfect_info. setData then
 * saves the user and runs the chat login, which closes the screen. The presenter is attached at
 * construction and detached in onDestroy.
 */
package com.dorromex.qibaitong.ui.activity

import android.os.CountDownTimer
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
import com.dorromex.qibaitong.mvp.contract.BindPhoneContract
import com.dorromex.qibaitong.mvp.presenter.BindPhonePresenter
import com.dorromex.qibaitong.util.LoginUtils
import com.dorromex.qibaitong.util.PreferenceUtils
import com.dorromex.qibaitong.util.eventBus.Event
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_bind_phone.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick

class BindPhoneActivity : BaseActivity(), BindPhoneContract.View {
    /**
     * Called after perfect_info succeeds. The user is saved and the login event posted before the
     * chat login starts, so both happen even if the chat login fails.
     */
    override fun setData(info: LoginBean) {
        LoginUtils.saveUser(info)
        EventBus.getDefault().post( Event(UriConstant.Even_Login))
        Login2(info);
    }

    private fun Login2(info: LoginBean) {
        // Closes the local chat database before logging in with the account's chat credentials.
        DemoDbHelper.getInstance(App.context).closeDb()
        EMClient.getInstance().login(info.emchat_username, info.emchat_password,object :DemoEmCallBack(){
            override fun onSuccess() {
                // The callback thread is not guaranteed to be the main thread, so dialog and
                // finish work is posted back to it.
                runOnUiThread {
                    PreferenceUtils.putString("userPic", info.photo_path)
                    PreferenceUtils.putString("userName", info.user_name)
                    EMClient.getInstance().groupManager().loadAllGroups()
                    EMClient.getInstance().chatManager().loadAllConversations()
                    DemoHelper.getInstance().userProfileManager.updateCurrentUserNickName(info.user_name)
                    DemoHelper.getInstance().userProfileManager.currentUserAvatar = info.photo_path
                    dialog_main?.dismiss()
                    finish()
                }
            }

            // A chat login error still dismisses the dialog and closes the screen, keeping the
            // user data saved in setData.
            override fun onError(code: Int, error: String?) {
                runOnUiThread {
                    dialog_main?.dismiss()
                    finish()
                }
            }
        })
    }

    /**
     * The SMS request succeeded, so the button stays disabled until the countdown's onFinish
     * re-enables it.
     */
    override fun setData2(info: String) {
        getcode.isEnabled = false
        timer.start()
    }

    override fun setError(mess: String?) {
        var toast = Toast.makeText(this, mess!!, Toast.LENGTH_SHORT)
        toast.show()
        // The getcode click disabled the button before the request, so a failure must turn it back
        // on.
        getcode.isEnabled = true
    }

    private val mPresenter by lazy { BindPhonePresenter(this) }

    /**
     * Runs during construction, before onCreate, which first builds the lazy presenter.
     */
    init {
        mPresenter.attachView(this)
    }

    /**
     * Assigned only in initData; onDestroy cancels it, so initData must have run by then.
     */
    private lateinit var timer: CountDownTimer
    override fun layoutId(): Int {
        return R.layout.activity_bind_phone

    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "绑定手机号"
    }

    override fun start() {

    }

    override fun initData() {
        var wx_openid = intent.getStringExtra("wx_openid")
        // Runs 60000 ms with 1000 ms ticks. A tick at 59999 ms left shows "59s", because the
        // integer division truncates.
        timer = object : CountDownTimer(60000, 1000) {
            override fun onFinish() {

                getcode.text = "重新发送"
                getcode.isEnabled = true
            }

            override fun onTick(p0: Long) {
                getcode.text = "${p0 / 1000}s"
            }

        }
        getcode.onClick {
            var phone = phone.text.toString()
            if (phone.isBlank()) {
                var toast = Toast.makeText(this@BindPhoneActivity, "手机号不能为空", Toast.LENGTH_SHORT)
                toast.show()
                return@onClick
            }
            // Disabled before the request to block repeated taps while it is pending.
            getcode.isEnabled = false
            var params = HttpParams()
            params.put("type", 1)
            params.put("mobile", phone)

            mPresenter.getData2("Api/Public/get_sms_code", params)
        }

        commit.onClick {
            var phone = phone.text.toString()
            // pwd2 is sent as "password" and pwd as "sms_code". Checks run in the order phone,
            // password, code and stop at the first blank field.
            var pwd2 = pwd2.text.toString()
            var pwd = pwd.text.toString()
            if (phone.isBlank()) {
                var toast = Toast.makeText(this@BindPhoneActivity, "手机号不能为空", Toast.LENGTH_SHORT)
                toast.show()
                return@onClick

            }
            if (pwd2.isBlank()) {
                var toast = Toast.makeText(this@BindPhoneActivity, "密码不能为空", Toast.LENGTH_SHORT)
                toast.show()
                return@onClick

            }
            if (pwd.isBlank()) {
                var toast = Toast.makeText(this@BindPhoneActivity, "验证码不能为空", Toast.LENGTH_SHORT)
                toast.show()
                return@onClick

            }
            // Dismissed only by the chat login callbacks in Login2.
            dialog_main?.show()
            var params = HttpParams()
            params.put("mobile", phone)
            params.put("sms_code", pwd)
            params.put("wx_openid", wx_openid)
            params.put("password", pwd2)
            mPresenter.getData("Api/Public/perfect_info", params)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
        mPresenter.detachView()
    }
}
