/*
 * Immutable holder of nine string fields, adding add_time, state and user_id to the fields of
 * SqBean4.
 */
package com.dorromex.qibaitong.bean

data class SqBean6(
        val add_time: String,
        val bid: String,
        val desc: String,
        val group_id: String,
        val name: String,
        val state: String,
        val pel_num: String,
        val pic: String,
        val user_id: String
)
