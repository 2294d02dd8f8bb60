package com.dorromex.qibaitong.util

import android.content.Context
import android.content.SharedPreferences
import com.dorromex.qibaitong.App

/**
 * SharedPreferences 封装, on the application context (App.context), so callers pass no Context
 */
object PreferenceUtils {

    private val sp: SharedPreferences
        get() = App.context.getSharedPreferences("qibaitong", Context.MODE_PRIVATE)

    fun putString(key: String, value: String?) {
        sp.edit().putString(key, value).apply()
    }

    /** "" when nothing is stored */
    fun getString(key: String): String = sp.getString(key, "") ?: ""

    fun putInt(key: String, value: Int) {
        sp.edit().putInt(key, value).apply()
    }

    fun getIntDefault(key: String, def: Int): Int = sp.getInt(key, def)

    fun getBoolean(key: String, def: Boolean): Boolean = sp.getBoolean(key, def)
}
