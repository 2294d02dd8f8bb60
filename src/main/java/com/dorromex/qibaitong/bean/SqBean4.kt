/*
 * Immutable holder of six string fields, with value-based equality from the data class.
 */
package com.dorromex.qibaitong.bean

data class SqBean4(
        val bid: String,
        val desc: String,
        val group_id: String,
        val name: String,
        val pel_num: String,
        val pic: String
)
