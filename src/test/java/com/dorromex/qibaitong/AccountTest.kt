package com.dorromex.qibaitong

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.dorromex.qibaitong.bean.LoginBean
import com.dorromex.qibaitong.ui.activity.AboutActivity
import com.dorromex.qibaitong.ui.activity.BindPhoneActivity
import com.dorromex.qibaitong.ui.activity.ForgetActivity
import com.dorromex.qibaitong.ui.activity.LoginActivity
import com.dorromex.qibaitong.ui.activity.MainActivity
import com.dorromex.qibaitong.ui.activity.MyInfoActivity
import com.dorromex.qibaitong.ui.activity.PhoneActivity
import com.dorromex.qibaitong.ui.activity.PwdActivity
import com.dorromex.qibaitong.ui.activity.RegisterActivity
import com.dorromex.qibaitong.ui.activity.WebActivity
import com.dorromex.qibaitong.util.LoginUtils
import com.dorromex.qibaitong.wxapi.WXEntryActivity
import com.google.gson.Gson
import com.hyphenate.chat.EMClient
import com.lzy.okgo.OkGo
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.util.Collections
import kotlin.random.Random

/** The account: log in, WeChat, register, reset, pages, Mine, profile, password, phone, log out; and the rules they rest on. */
class AccountTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val screens = mutableListOf<ActivityController<*>>()

    /** Closes the screens a test opened, so none stays on the event bus. */
    @After
    fun closeScreens() {
        screens.reversed().forEach { runCatching { it.pause().stop().destroy() } }
    }

    private inline fun <reified A : Activity> open(intent: Intent? = null): A =
            Robolectric.buildActivity(A::class.java, intent).also { screens += it }.setup().get()

    /** The screen this one started next, checked to be [A], opened with the intent it was given. */
    private inline fun <reified A : Activity> Activity.follow(): A {
        val intent = shadowOf(this).nextStartedActivity
        assertEquals(A::class.java.name, intent?.component?.className)
        return open(intent)
    }

    private fun Activity.opened(): String? = shadowOf(this).nextStartedActivity?.component?.className

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.tap(id: Int) = assertTrue(findViewById<View>(id).performClick())

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun toast(): String? = ShadowToast.getTextOfLatestToast()

    private fun awaitToast(text: String) = assertTrue("toast \"$text\", last was \"${toast()}\"", AppServer.pump { toast() == text })

    /** Taps [id] and returns the one toast it shows at once. */
    private fun Activity.toastOf(id: Int): String? {
        val before = ShadowToast.shownToastCount()
        tap(id)
        assertEquals(before + 1, ShadowToast.shownToastCount())
        return toast()
    }

    private fun freshMobile() = "139" + Random.nextInt(10000000, 100000000)

    /** Registers a fresh account at the server (the calls RegisterActivity makes) and returns its mobile. */
    private fun newAccount(password: String = "123456"): String {
        val mobile = freshMobile()
        AppServer.post("Api/Public/get_sms_code", "type" to 1, "mobile" to mobile)
        AppServer.post("Api/Public/register", "mobile" to mobile, "sms_code" to AppServer.server.smsCode(mobile), "password" to password)
        return mobile
    }

    private fun loginStatus(mobile: String, password: String) =
            AppServer.post("Api/Public/login", "mobile" to mobile, "password" to password)["status"].asInt

    private fun personal(token: String) = AppServer.post("Api/User/personal_center", "token" to token)["data"].asJsonObject

    private fun fetch(url: String): ByteArray =
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body()!!.bytes() }

    /** Taps the screen's 获取验证码 (its phone already typed) and returns the new code the server texts to [mobile]. */
    private fun Activity.smsCode(mobile: String): String {
        val before = AppServer.server.smsCode(mobile)
        tap(R.id.getcode)
        assertTrue(AppServer.pump { AppServer.server.smsCode(mobile).let { it != null && it != before } })
        assertTrue(AppServer.pump { findViewById<TextView>(R.id.getcode).text.endsWith("s") })   // the countdown runs
        assertFalse(findViewById<View>(R.id.getcode).isEnabled)
        return AppServer.server.smsCode(mobile)!!
    }

    /** The paths of the requests the app sends from now on, seen on its own HTTP client. */
    private fun sentPaths(): MutableList<String> {
        val paths = Collections.synchronizedList(mutableListOf<String>())
        val okGo = OkGo.getInstance()
        okGo.setOkHttpClient(okGo.okHttpClient.newBuilder().addInterceptor {
            paths += it.request().url().encodedPath()
            it.proceed(it.request())
        }.build())
        return paths
    }

    /** LoginActivity as a gated click opens it, its first-run consent accepted (which ticks the agreement box). */
    private fun loginScreen(): LoginActivity {
        val login = open<LoginActivity>()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_yes).performClick()
        return login
    }

    /** MainActivity with its Mine tab shown, and the Mine page. */
    private fun mine(): Pair<MainActivity, View> {
        val main = open<MainActivity>()
        main.findViewById<View>(R.id.tab_me).findViewById<View>(R.id.tab_btn_container).performClick()
        return main to main.supportFragmentManager.findFragmentById(R.id.fm_me)!!.requireView()
    }

    /**
     * WeChat's answer to LoginActivity's SendAuth request ([authCode] granted), sent through the SDK's own
     * message channel to the app's WXEntryActivity, as the WeChat app does.
     */
    private fun weChatAnswers(authCode: String) {
        val bundle = Bundle()
        SendAuth.Resp().apply { code = authCode; state = "diandi_wx_login"; errCode = BaseResp.ErrCode.ERR_OK }.toBundle(bundle)
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            content = "weixin://sendresp?appid=YOUR_WX_APP_ID"
            this.bundle = bundle
            launchMode = 0
        })
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == WXEntryActivity::class.java.name }
        open<WXEntryActivity>(intent)
    }

    /** Mine → 检查更新 says the app is current, and offers the download link when the server has a newer version. */
    @Test
    fun checksForAnUpdateFromMine() {
        val (main, mine) = mine()
        mine.findViewById<View>(R.id.srmx).performClick()
        awaitToast("已是最新版本")
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "0.9.5"
        mine.findViewById<View>(R.id.srmx).performClick()
        fun offers() = ShadowDialog.getShownDialogs().count { it.findViewById<TextView>(R.id.tv1)?.text?.startsWith("1. 优化首页加载速度") == true }
        assertTrue(AppServer.pump { offers() == 1 })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv).performClick()
        val download = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to AppServer.server.url() + "pages/download.html", download.action to download.dataString)
        open<MainActivity>()     // the start's own check
        assertTrue(AppServer.pump { offers() == 2 })
    }

    /** After the first-run consent, phone + password log the user in (server token kept, IM logged in) and Login closes. */
    @Test
    fun logsInWithPhoneAndPassword() {
        val login = loginScreen()
        login.type(R.id.phone, "13800000001")
        login.type(R.id.pwd, "123456")
        login.tap(R.id.commit)
        assertTrue(AppServer.pump { login.isFinishing })
        val user = LoginUtils.getUser()!!
        assertEquals("13800000001", user.mobile)
        assertEquals("绿源王经理", personal(user.token)["user_name"].asString)
        assertEquals("qbt1", EMClient.getInstance().currentUser)
    }

    /** WeChat login of a new WeChat user leads to BindPhone; a phone, SMS code and password bind it and log in. */
    @Test
    fun logsInWithWeChatAndBindsAPhone() {
        val login = loginScreen()
        login.tap(R.id.wx)
        assertEquals("微信未安装,请先安装微信", toast())
        weChatAnswers("code" + Random.nextInt(100000000))
        assertTrue(AppServer.pump { shadowOf(login).peekNextStartedActivity() != null })
        val bind = login.follow<BindPhoneActivity>()
        assertEquals("绑定手机号", bind.text(R.id.tv_title))
        val mobile = freshMobile()
        bind.type(R.id.phone, mobile)
        bind.type(R.id.pwd, bind.smsCode(mobile))
        bind.type(R.id.pwd2, "wx123456")
        bind.tap(R.id.commit)
        assertTrue(AppServer.pump { bind.isFinishing && login.isFinishing })
        assertEquals(mobile, LoginUtils.getUser()!!.mobile)
        val openid = bind.intent.getStringExtra("wx_openid")
        val bound = AppServer.post("Api/Public/third_party_login", "wx_openid" to openid)["data"].asJsonObject
        assertEquals(mobile, bound["mobile"].asString)
        assertEquals(1, loginStatus(mobile, "wx123456"))
    }

    /** Login → 注册: an SMS code and a password make a new account, logged in at once; Login closes too. */
    @Test
    fun registersANewAccount() {
        val login = loginScreen()
        login.tap(R.id.zc)
        val register = login.follow<RegisterActivity>()
        assertEquals("注册", register.text(R.id.tv_title))
        val mobile = freshMobile()
        register.type(R.id.phone, mobile)
        register.type(R.id.pwd, register.smsCode(mobile))
        register.type(R.id.pwd2, "reg12345")
        register.tap(R.id.commit)
        assertTrue(AppServer.pump { register.isFinishing && login.isFinishing })
        assertEquals(mobile, LoginUtils.getUser()!!.mobile)
        assertEquals(1, loginStatus(mobile, "reg12345"))
    }

    /** Login → 忘记密码: an SMS code sets a new password at the server. */
    @Test
    fun resetsAForgottenPassword() {
        val mobile = newAccount("old123")
        val login = loginScreen()
        login.tap(R.id.wj)
        val forget = login.follow<ForgetActivity>()
        assertEquals("忘记密码" to "确定", forget.text(R.id.tv_title) to forget.text(R.id.commit))
        forget.type(R.id.phone, mobile)
        forget.type(R.id.pwd, forget.smsCode(mobile))
        forget.type(R.id.pwd2, "new123")
        forget.tap(R.id.commit)
        awaitToast("密码已重置，请使用新密码登录")
        assertTrue(forget.isFinishing)
        assertEquals(listOf(0, 1), listOf(loginStatus(mobile, "old123"), loginStatus(mobile, "new123")))
    }

    /** The agreement and privacy links of Login and About open WebActivity on the server's pages. */
    @Test
    fun readsTheAgreementAndPrivacyPages() {
        val login = loginScreen()
        val about = open<AboutActivity>()
        val links = listOf(Triple(login to R.id.yhxy, "用户协议", "用户服务协议"), Triple(login to R.id.yszc, "隐私政策", "我们非常重视您的个人信息保护"),
                Triple(about to R.id.fwxy, "用户协议", "用户服务协议"), Triple(about to R.id.yszc, "隐私政策", "我们非常重视您的个人信息保护"))
        for ((link, title, words) in links) {
            link.first.tap(link.second)
            val web = link.first.follow<WebActivity>()
            assertEquals(title, web.text(R.id.tv_title))
            val url = shadowOf(web.findViewById<WebView>(R.id.web)).lastLoadedUrl
            assertTrue(url, url.startsWith(AppServer.server.url()) && words in String(fetch(url)))
        }
    }

    /** The Mine tab shows the logged-in user's name, mobile and certification from the server. */
    @Test
    fun showsMyAccountSummaryOnMine() {
        AppServer.login()
        val (_, mine) = mine()
        assertTrue(AppServer.pump { "绿源王经理" in AppServer.texts(mine) })
        val texts = AppServer.texts(mine)
        assertTrue(texts.toString(), texts.containsAll(listOf("13800000001", "认证企业", "已认证", "退出登录")))
        assertFalse("登录/注册" in texts)
    }

    /** Mine → avatar opens 个人资料; a picked photo (uploaded to the object store) and a nickname are saved at the server. */
    @Test
    fun editsMyProfile() {
        val mobile = newAccount()
        val me = AppServer.login(mobile)
        val (main, mine) = mine()
        mine.findViewById<View>(R.id.iamge).performClick()
        val info = main.follow<MyInfoActivity>()
        assertTrue(AppServer.pump { info.text(R.id.dyh) == mobile })
        assertEquals(me.user_name, info.text(R.id.name))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        info.type(R.id.name, "新昵称")     // typed before the picker, which stops and restarts the screen
        info.tap(R.id.head)
        val pick = shadowOf(info).nextStartedActivityForResult
        val photo = File(app.cacheDir, "me.png").apply { writeBytes("photo of $mobile".toByteArray()) }
        val screen = screens.last().pause().stop().restart().start()
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        screen.resume()
        AppServer.pump(300) { false }
        assertTrue(AppServer.pump(20000) { info.head_pic.isNotEmpty() })
        info.tap(R.id.commit)
        awaitToast("保存成功")
        val saved = personal(me.token)
        assertEquals("新昵称" to info.head_pic, saved["user_name"].asString to saved["head_pic"].asString)
        assertArrayEquals(photo.readBytes(), fetch(info.head_pic))
    }

    /** 修改登录密码 with an SMS code to my own phone changes the password at the server. */
    @Test
    fun changesMyPassword() {
        val mobile = newAccount("old123")
        AppServer.login(mobile, "old123")
        val pwd = open<PwdActivity>()
        pwd.type(R.id.phone, mobile)
        pwd.type(R.id.code, pwd.smsCode(mobile))
        pwd.type(R.id.pwd, "new456")
        pwd.tap(R.id.commit)
        awaitToast("密码修改成功")
        assertTrue(pwd.isFinishing)
        assertEquals(listOf(0, 1), listOf(loginStatus(mobile, "old123"), loginStatus(mobile, "new456")))
    }

    /** Mine → 手机号 shows the current number; an SMS code to a new number moves the account to it. */
    @Test
    fun changesMyPhoneNumber() {
        val mobile = newAccount()
        val me = AppServer.login(mobile)
        val (main, mine) = mine()
        assertTrue(AppServer.pump { mine.findViewById<TextView>(R.id.ddtj).text.toString() == mobile })
        mine.findViewById<View>(R.id.llphone).performClick()
        val phone = main.follow<PhoneActivity>()
        assertEquals("原手机号:$mobile", phone.text(R.id.ylsj))
        val newMobile = freshMobile()
        phone.type(R.id.phone, newMobile)
        phone.type(R.id.code, phone.smsCode(newMobile))
        phone.tap(R.id.commit)
        awaitToast("手机号更换成功")
        assertTrue(phone.isFinishing)
        assertEquals(newMobile, personal(me.token)["mobile"].asString)
    }

    /** Mine → 退出登录, confirmed, logs out and opens LoginActivity. */
    @Test
    fun logsOut() {
        AppServer.login()
        val (main, mine) = mine()
        mine.findViewById<View>(R.id.pj).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("确定要退出吗?", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        dialog.findViewById<View>(R.id.tv_yes).performClick()
        assertTrue(AppServer.pump { !LoginUtils.isLogin() })
        assertEquals(LoginActivity::class.java.name, main.opened())
    }

    /** Login's checks, in order (blank phone, unticked agreement, blank password), each toast and send nothing; declining the consent closes Login. */
    @Test
    fun loginChecksItsInputsBeforeSending() {
        val declined = open<LoginActivity>()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_no).performClick()
        assertTrue(declined.isFinishing)
        val login = loginScreen()
        val sent = sentPaths()
        login.type(R.id.pwd, "123456")
        assertEquals("手机号不能为空", login.toastOf(R.id.commit))
        login.type(R.id.phone, "13800000001")
        login.tap(R.id.check)
        assertEquals("请勾选用户协议", login.toastOf(R.id.commit))
        login.tap(R.id.check)
        login.type(R.id.pwd, " ")
        assertEquals("密码不能为空", login.toastOf(R.id.commit))
        AppServer.pump(300) { false }
        assertEquals(emptyList<String>(), sent)
        assertFalse(LoginUtils.isLogin() || login.isFinishing)
    }

    /** Register, Forget and BindPhone: 获取验证码 with a blank phone, then a blank phone, password or code on submit, each toast and send nothing. */
    @Test
    fun codeScreensCheckTheirInputsBeforeSending() {
        val forms = listOf(open<RegisterActivity>(), open<ForgetActivity>(), open<BindPhoneActivity>(Intent().putExtra("wx_openid", "o-unbound")))
        val sent = sentPaths()
        for (form in forms) {
            assertEquals("手机号不能为空", form.toastOf(R.id.getcode))
            form.type(R.id.pwd2, "123456")
            form.type(R.id.pwd, "123456")
            assertEquals("手机号不能为空", form.toastOf(R.id.commit))
            form.type(R.id.phone, freshMobile())
            form.type(R.id.pwd2, "")
            assertEquals("密码不能为空", form.toastOf(R.id.commit))
            form.type(R.id.pwd2, "123456")
            form.type(R.id.pwd, "")
            assertEquals("验证码不能为空", form.toastOf(R.id.commit))
        }
        AppServer.pump(300) { false }
        assertEquals(emptyList<String>(), sent)
    }

    /** JsonCallback: a status other than 1 toasts the server's info, a failed connection toasts 网络连接失败; Login stays open, spinner down, nobody logged in. */
    @Test
    fun failedAnswersToastAndKeepTheScreen() {
        val login = loginScreen()
        login.type(R.id.phone, "13800000001")
        login.type(R.id.pwd, "wrong")
        login.tap(R.id.commit)
        awaitToast("密码错误")
        assertFalse(login.dialog_main!!.isShowing)
        // The setting is read when the presenter composes the URL (during the tap), so it is pointed at a
        // closed loopback port for that tap alone.
        val closedPort = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        val setting = System.getProperty("qibaitong.server")
        System.setProperty("qibaitong.server", "http://127.0.0.1:$closedPort/")
        try {
            login.type(R.id.pwd, "123456")
            login.tap(R.id.commit)
        } finally {
            System.setProperty("qibaitong.server", setting)
        }
        awaitToast(app.getString(R.string.wlsb))
        assertFalse(login.dialog_main!!.isShowing || login.isFinishing || LoginUtils.isLogin())
    }

    /** Login gate: logged out, Mine shows 登录/注册 and each personal entry opens LoginActivity; 关于我们 needs no user. */
    @Test
    fun mineEntriesNeedALogin() {
        val (main, mine) = mine()
        assertTrue(AppServer.pump { "登录/注册" in AppServer.texts(mine) })
        for (id in listOf(R.id.iamge, R.id.fwxn, R.id.fwsh, R.id.llphone, R.id.wdqb, R.id.tg, R.id.quy)) {
            mine.findViewById<View>(id).performClick()
            assertEquals(LoginActivity::class.java.name, main.opened())
        }
        mine.findViewById<View>(R.id.zypx).performClick()
        assertEquals(AboutActivity::class.java.name, main.opened())
    }

    /** Status 99: a session the server no longer knows is logged out and LoginActivity opens, with no toast. */
    @Test
    fun anExpiredSessionLogsOutAndOpensLogin() {
        LoginUtils.saveUser(Gson().fromJson("""{"user_id":"1","token":"expired","mobile":"13800000001"}""", LoginBean::class.java))
        val info = open<MyInfoActivity>()
        assertTrue(AppServer.pump { shadowOf(info).peekNextStartedActivity() != null })
        assertEquals(LoginActivity::class.java.name, info.opened())
        assertFalse(LoginUtils.isLogin())
        AppServer.pump(300) { false }
        assertEquals(0, ShadowToast.shownToastCount())
    }
}
