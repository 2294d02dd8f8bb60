package com.dorromex.qibaitong.util

import android.app.Application

/**
 * 全局 Application 持有者, set once in App.onCreate
 */
object Utils {

    lateinit var app: Application
        private set

    fun init(app: Application) {
        this.app = app
    }

    /**
     * Compares dotted versions part by part as numbers, a missing part counting as 0: above 0 when
     * [a] is newer, e.g. "1.10" against "1.9". A part that is not a number throws.
     */
    fun compareVersions(a: String, b: String): Int {
        val x = a.split(".").map { it.toInt() }
        val y = b.split(".").map { it.toInt() }
        return (0 until maxOf(x.size, y.size)).map { x.getOrElse(it) { 0 } - y.getOrElse(it) { 0 } }.firstOrNull { it != 0 } ?: 0
    }
}
