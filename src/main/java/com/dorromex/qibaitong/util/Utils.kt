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
}
