/*
 * Holds payment request fields as read-only strings; `package` needs backticks because it is a
 * Kotlin keyword.
 */
package com.dorromex.qibaitong.bean

data class WxPayBean(
    val appid: String,
    val noncestr: String,
    val `package`: String,
    val partnerid: String,
    val prepayid: String,
    val sign: String,
    val timestamp: String
)
