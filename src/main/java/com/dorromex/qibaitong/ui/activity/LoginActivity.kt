/*
 * Runs the login screen, which offers a phone/password login and a WeChat authorization login;
 * both end with the presenter returning a LoginBean, which is saved and then used to sign in to
 * the EMClient chat account. For phone login, the commit click calls the presenter's getData,
 * which answers in setData(LoginBean). For WeChat login, the wx click sends a SendAuth request,
 * onEvent receives the code, the token and userinfo requests follow, and getData4 answers in
 * setData4. The check2 flag gates phone login and is set by the checkbox or the first-run consent
 * dialog. dialog_main is shown before each network round.
 */
package com.dorromex.qibaitong.ui.activity

import android.app.AlertDialog
import android.graphics.Color
import android.os.CountDownTimer
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.hyphenate.chat.EMClient
import com.dorromex.qibaitong.App
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.base.BaseActivity3
import com.dorromex.qibaitong.bean.LoginBean
import com.dorromex.qibaitong.http.UriConstant
import com.dorromex.qibaitong.huanxin.DemoHelper
import com.dorromex.qibaitong.huanxin.common.db.DemoDbHelper
import com.dorromex.qibaitong.huanxin.common.interfaceOrImplement.DemoEmCallBack
import com.dorromex.qibaitong.mvp.contract.LoginContract
import com.dorromex.qibaitong.mvp.presenter.LoginPresenter
import com.dorromex.qibaitong.util.LoginUtils
import com.dorromex.qibaitong.util.PreferenceUtils
import com.dorromex.qibaitong.util.eventBus.Event
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.activity_login.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class LoginActivity : BaseActivity3(), LoginContract.View {


    var bean: LoginBean? = null
    /**
     * Agreement state: 0 means unchecked and 1 means checked; commit refuses to log in while it is
     * 0.
     */
    var check2 = 0
    var sex = 0

    private lateinit var timer: CountDownTimer
    var list: ArrayList<String> = arrayListOf()
    /**
     * Filled by getNet from the WeChat userinfo response and handed to BindPhoneActivity when the
     * third-party login finds no linked user.
     */
    var wx_openid = ""
    private val mPresenter by lazy { LoginPresenter(this) }

    /**
     * Runs during construction, so the lazy presenter is created and attached before any lifecycle
     * callback; onDestroy detaches it.
     */
    init {
        mPresenter.attachView(this)
    }


    /**
     * Closes DemoDbHelper's database, then signs in to the chat server with the bean's
     * credentials; the callbacks may arrive off the main thread, so both branches use
     * runOnUiThread, and both finish the activity, so the screen closes whether chat login
     * succeeds or fails.
     */
    private fun Login2(info: LoginBean) {
        DemoDbHelper.getInstance(App.context).closeDb()

        EMClient.getInstance().login(info.emchat_username, info.emchat_password,object : DemoEmCallBack() {

            override fun onSuccess() {
                runOnUiThread {
                    // Name and photo go both to preferences and to the chat profile manager so
                    // later chat screens can show them.
                    PreferenceUtils.putString("userPic", info.photo_path)
                    PreferenceUtils.putString("userName", info.user_name)
                    DemoHelper.getInstance().getUserProfileManager().updateCurrentUserNickName(info.user_name)
                    DemoHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(info.photo_path)

                    EMClient.getInstance().groupManager().loadAllGroups()
                    EMClient.getInstance().chatManager().loadAllConversations()
                    dialog_main?.dismiss()
                    finish()
                }

            }

            override fun onError(code: Int, error: String?) {
                runOnUiThread {
                    dialog_main?.dismiss()
                    Toast.makeText(this@LoginActivity, "登录失败", Toast.LENGTH_SHORT).show()
                    finish()
                }
            }

        })
    }

    override fun layoutId(): Int {
        return R.layout.activity_login
    }

    override fun setError2() {

    }

    /**
     * Any exception from dismissing is swallowed, so an error report from the presenter cannot
     * crash the screen.
     */
    override fun setError() {
        try {
            dialog_main?.dismiss()
        } catch (e: Exception) {

        }
    }

    /**
     * Result of the phone login request: the user is persisted first, then the chat login runs.
     */
    override fun setData(info: LoginBean) {

        LoginUtils.saveUser(info)
        Login2(info)

    }

    /**
     * The String result only starts the countdown timer.
     */
    override fun setData(info: String) {

        timer.start()

    }

    /**
     * Result of third_party_login: a null or blank user_id means the openid has no account yet, so
     * the user is sent to bind a phone with the openid and the chat login is skipped; otherwise
     * the flow matches the phone login.
     */
    override fun setData4(info: LoginBean) {
        if (info.user_id.isNullOrBlank()) {
            dialog_main?.dismiss()
            startActivity<BindPhoneActivity>("wx_openid" to wx_openid)
            return
        }


        LoginUtils.saveUser(info)
        Login2(info)


    }

    /**
     * Wires the back button and the two agreement links, each opening WebActivity with a title and
     * a URL.
     */
    override fun initView() {
        back.onClick {
            finish()
        }
        yhxy.onClick {
            startActivity<WebActivity>("title" to "用户协议", "url" to UriConstant.url("http://203.0.113.10//Api/Public/user_agreement_info"))
        }

        yszc.onClick {
            startActivity<WebActivity>("title" to "隐私政策", "url" to UriConstant.url("http://203.0.113.10//Api/Public/user_privacy_info"))
        }

    }


    /**
     * Links are placed by position: the first span starts at the first 《 and spans the length of
     * 《用户协议》, and the second starts at the last 《 and spans the length of 《隐私政策》. For
     * "请阅读《用户协议》和《隐私政策》", the spans are 3..9 and 10..16. The user agreement must therefore appear
     * before the privacy policy in str.
     */
    fun showDialog(str: String, content: TextView) {
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(str)
        val startValue1 = str.indexOf("《")
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity<WebActivity>("title" to "用户协议", "url" to UriConstant.url("http://203.0.113.10//Api/Public/user_agreement_info"))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#0276FF")    //设置文字颜色
                ds.isUnderlineText = false                 //去除超链接的下划线
            }
        }
        spannableStringBuilder.setSpan(clickableSpan, startValue1, startValue1 + "《用户协议》".length, 0)
        val endValue1 = str.lastIndexOf("《")
        val clickableSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity<WebActivity>("title" to "隐私政策", "url" to UriConstant.url("http://203.0.113.10//Api/Public/user_privacy_info"))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#0276FF")    //设置文字颜色
                ds.isUnderlineText = false                 //去除超链接的下划线
            }
        }
        spannableStringBuilder.setSpan(clickableSpan2, endValue1, endValue1 + "《隐私政策》".length, 0)
        // Without LinkMovementMethod, taps would not reach the ClickableSpan onClick handlers.
        content.movementMethod = LinkMovementMethod.getInstance()
        content.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE)
    }

    /**
     * Builds the consent dialog from four concatenated string resources. Accepting stores isOne=1
     * so the dialog is not shown again and also ticks the agreement box. Refusing closes the
     * dialog and the activity but leaves isOne at 0, so the dialog appears on the next visit.
     */
    fun getDialogDate() {
        val context = this
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_customts81, null)
        val tv_yes = inflate.findViewById<TextView>(R.id.tv_yes)
        val tv_no = inflate.findViewById<TextView>(R.id.tv_no)
        val tv_content = inflate.findViewById<TextView>(R.id.tv_content)
        val startValue = getString(R.string.ddf) + getString(R.string.ddf2) + getString(R.string.ddf3) + getString(R.string.ddf4)
        showDialog(startValue, tv_content)

        val build = AlertDialog.Builder(context).create()
        val window = build.window
        // A transparent window background lets only the inflated layout's own shape show.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        build.setView(inflate)
        tv_yes.onClick {
            build.dismiss()
            PreferenceUtils.putInt("isOne", 1)
            check2 = 1
            findViewById<ImageView>(R.id.check).setImageResource(R.mipmap.checkbox_s)

        }
        tv_no.onClick {
            build.dismiss()
            finish()

        }
        build.show()
    }

    override fun initData() {
        // isOne is 0 until the dialog has been accepted once.
        if (PreferenceUtils.getIntDefault("isOne", 0) == 0) {
            getDialogDate()
        }

        // Toggles check2 between 0 and 1 and swaps the checkbox image to match.
        check.onClick {
            if (check2 == 0) {
                check2 = 1
                findViewById<ImageView>(R.id.check).setImageResource(R.mipmap.checkbox_s)
            } else {
                check2 = 0
                findViewById<ImageView>(R.id.check).setImageResource(R.mipmap.checkbox_n)
            }
        }


        wx.onClick {
            // wx_type is stored as "1" before authorization starts.
            PreferenceUtils.putString("wx_type", "1")
            val api = WXAPIFactory.createWXAPI(this@LoginActivity, "YOUR_WX_APP_ID", false)
            api.registerApp("YOUR_WX_APP_ID")

            // If WeChat is not installed, the user gets a toast and no request is sent.
            if (!api.isWXAppInstalled) {
                //提醒用户没有安装微信
                toast("微信未安装,请先安装微信")
                return@onClick
            }
            // Requests user-info scope; the resulting authorization code comes back as an Event
            // with code UriConstant.WX and is handled in onEvent.
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "diandi_wx_login"
            api.sendReq(req)
        }

        zc.onClick {
            startActivity<RegisterActivity>()
        }

        wj.onClick {
            startActivity<ForgetActivity>()
        }

        // Checks run in a fixed order: phone, then agreement, then password; the first failure
        // shows a toast and stops.
        commit.onClick {
            val phone = phone.text.toString()
            val pwd = pwd.text.toString()

            if (phone.isBlank()) {
                toast("手机号不能为空")
                return@onClick
            }

            if (check2 == 0) {
                toast("请勾选用户协议")
                return@onClick
            }

            if (pwd.isBlank()) {
                toast("密码不能为空")
                return@onClick
            }

            // Dismissed by setError or by either chat-login callback in Login2.
            dialog_main?.show()

            val params = HttpParams()
            params.put("mobile", phone)
            params.put("password", pwd)
            mPresenter.getData("Api/Public/login", params)

        }

    }


    // 接收消息
    @Subscribe(threadMode = ThreadMode.MAIN) //在ui线程执行
    fun onEvent(messageEvent: Event) {

        // Another screen can close this one by posting Even_Login.
        if (messageEvent.code == UriConstant.Even_Login) {
            finish()
        }

        // The event payload t is cast to String as the authorization code.
        if (messageEvent.code == UriConstant.WX) {
            //获取到微信返回的参数

            val code = messageEvent.t as String


            dialog_main?.show()

            val params = HttpParams()

            // Exchanges the code for an access_token and openid; the empty params add nothing to
            // the URL.
            OkGo.get<String>(UriConstant.url("https://api.weixin.qq.com/sns/oauth2/access_token?grant_type=authorization_code&code=") + code + "&appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET")     // 请求方式和请求url
                    .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                    .params(params)
                    .execute(object : StringCallback() {
                        override fun onSuccess(response: Response<String?>?) {

                            val access_token = JSON.parseObject(response?.body()).getString("access_token")
                            val errmsg = JSON.parseObject(response?.body()).getString("errmsg")
                            // An empty access_token is treated as failure: WeChat's errmsg is
                            // shown and the progress dialog is closed.
                            if (access_token.isNullOrEmpty()) {
                                toast(errmsg)
                                dialog_main?.dismiss()
                            } else {
                                getNet(access_token, JSON.parseObject(response?.body()).getString("openid"))
                            }


                        }
                    })

        }

    }

    /**
     * The second argument receives the openid from the token response.
     */
    private fun getNet(access_token: String, code: String) {
        val params = HttpParams()

        OkGo.get<String>(UriConstant.url("https://api.weixin.qq.com/sns/userinfo?access_token=") + access_token + "&openid=" + code + "&lang=zh_CN")     // 请求方式和请求url
                .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                .params(params)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String?>?) {

                        val nickname = JSON.parseObject(response?.body()).getString("nickname")
                        val headimgurl = JSON.parseObject(response?.body()).getString("headimgurl")
                        // Stored in the field because setData4 needs it later, after the presenter
                        // answers.
                        wx_openid = JSON.parseObject(response?.body()).getString("openid")

                        val errmsg = JSON.parseObject(response?.body()).getString("errmsg")

                        // An empty nickname is taken to mean the userinfo call failed.
                        if (nickname.isNullOrEmpty()) {
                            toast(errmsg)
                            dialog_main?.dismiss()
                        } else {
                            val params = HttpParams()


                            params.put("wx_openid", wx_openid)

                            // Only the openid is sent; the presenter answers through setData4.
                            mPresenter.getData4("Api/Public/third_party_login", params)
                        }

                    }
                })
    }


    override fun onDestroy() {
        super.onDestroy()

        mPresenter.detachView()

    }

    override fun start() {

    }

    var type_1 = 1
    var photo_path = ""

    /**
     * Tells BaseActivity3 this screen uses EventBus, which onEvent depends on to receive the login
     * and WeChat events.
     */
    override fun useEventBus(): Boolean {
        return true
    }
}
