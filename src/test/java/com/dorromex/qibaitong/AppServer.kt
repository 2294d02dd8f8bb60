package com.dorromex.qibaitong

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorromex.qibaitong.bean.LoginBean
import com.dorromex.qibaitong.util.LoginUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Starts the server replacement once on 127.0.0.1 and points the app at it through the qibaitong.server setting. */
object AppServer {
    val server: StubServer by lazy {
        StubServer.start(0).also { System.setProperty("qibaitong.server", it.url()) }
    }

    fun start(): StubServer = server

    /** Posts the form [fields] to the server replacement's [route], as the app does, and returns the answer. */
    fun post(route: String, vararg fields: Pair<String, Any?>): JsonObject {
        val form = FormBody.Builder()
        fields.forEach { (k, v) -> if (v != null) form.add(k, v.toString()) }
        OkHttpClient().newCall(Request.Builder().url(server.url() + route).post(form.build()).build()).execute().use {
            return JsonParser().parse(it.body()!!.string()).asJsonObject
        }
    }

    /** Logs [mobile] in at the server and keeps the user the way LoginActivity does (LoginUtils.saveUser). */
    fun login(mobile: String = "13800000001", password: String = "123456"): LoginBean {
        val user = Gson().fromJson(post("Api/Public/login", "mobile" to mobile, "password" to password)["data"], LoginBean::class.java)
        LoginUtils.saveUser(user)
        return user
    }

    /** Runs the main looper until [done] holds (the app's HTTP callbacks land there) or [millis] pass. */
    fun pump(millis: Long = 5000, done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(10)
        }
        return done()
    }

    /** The texts a person sees under [view], in layout order. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

/** Base of the app's tests: Robolectric hosts App, and the server replacement serves it. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { AppServer.start() }
    }
}
