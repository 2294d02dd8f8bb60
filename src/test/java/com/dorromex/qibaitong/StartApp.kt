package com.dorromex.qibaitong

import com.dorromex.qibaitong.ui.activity.MainActivity
import com.dorromex.qibaitong.util.NativeTabButton
import org.junit.Test
import org.robolectric.Robolectric

/**
 * The README's start command (not a test: Surefire runs it only when asked by name): starts the server
 * replacement, then App and MainActivity under Robolectric, and prints what the first screen shows.
 */
class StartApp : AppTest() {
    @Test
    fun start() {
        println("server replacement: " + AppServer.server.url())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.window.decorView
        AppServer.pump(5000) { AppServer.texts(root).size > 8 }
        println("== first screen ==")
        AppServer.texts(root).forEach { println(it) }
        println("== tabs ==")
        listOf(R.id.tab_home, R.id.tab_mes, R.id.tab_tb3, R.id.tab_me).forEach {
            println(AppServer.texts(activity.findViewById<NativeTabButton>(it)).joinToString(" "))
        }
    }
}
