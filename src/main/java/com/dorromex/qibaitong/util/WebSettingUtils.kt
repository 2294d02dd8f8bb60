package com.dorromex.qibaitong.util

import android.app.Activity
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * WebView 通用设置: JavaScript, DOM storage, page fitted to the screen, zoom, links kept in the view
 */
object WebSettingUtils {

    fun setWebSetting(activity: Activity, web: WebView) {
        val settings = web.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.defaultTextEncodingName = "UTF-8"
        web.webViewClient = WebViewClient()
    }
}
