package com.dorromex.qibaitong.util

/**
 * 时间/选项选择回调: the picked date ("yyyy-MM-dd") or the picked index as text
 */
interface TimeCallBack {
    fun onSuccess(s: String)
}
