package com.dorromex.qibaitong

import android.view.View
import com.dorromex.qibaitong.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The app shell: MainActivity and its four tabs. */
class ShellTest : AppTest() {
    /** The app opens on Home with its modules from the server, and each tab button shows its page. */
    @Test
    fun opensHomeAndMovesBetweenTheFourTabs() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.window.decorView
        assertTrue(AppServer.pump { "环保指南" in AppServer.texts(root) })
        val pages = listOf(R.id.fm_home, R.id.fm_found, R.id.fm_ms, R.id.fm_me)
        listOf(R.id.tab_home, R.id.tab_mes, R.id.tab_tb3, R.id.tab_me).forEachIndexed { i, tab ->
            activity.findViewById<View>(tab).findViewById<View>(R.id.tab_btn_container).performClick()
            AppServer.pump(500) { false }
            val shown = pages.filter { activity.supportFragmentManager.findFragmentById(it)!!.isVisible }
            assertEquals(listOf(pages[i]), shown)
        }
        assertTrue("登录/注册" in AppServer.texts(root))
    }
}
