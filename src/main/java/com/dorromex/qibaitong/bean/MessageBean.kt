/*
 * Immutable data holder pairing one string with two integer fields.
 */
package com.dorromex.qibaitong.bean

data class MessageBean(
        val friend_num: Int,
        val message_msg: String,
        val message_num: Int
)
