/*
 * Immutable value of seven non-null Strings; even is_company is text, not a Boolean.
 */
package com.dorromex.qibaitong.bean

data class ChartInfo(
    val emchat_password: String,
    val emchat_username: String,
    val head_pic: String,
    val is_company: String,
    val mobile: String,
    val user_id: String,
    val user_name: String
)
