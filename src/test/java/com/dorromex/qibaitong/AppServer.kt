package com.dorromex.qibaitong

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Starts the server replacement once on 127.0.0.1 and points the app at it through the qibaitong.server setting. */
object AppServer {
    val server: StubServer by lazy {
        StubServer.start(0).also { System.setProperty("qibaitong.server", it.url()) }
    }

    fun start(): StubServer = server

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
