package com.dorromex.qibaitong.bean

/**
 * Flags is_add, is_admin and is_company are Int 1 or 0, so test them with == 1.
 */
data class SqDetailBean(
        val add_time: String,
        val bid: String,
        val desc: String,
        val group_id: String,
        val head_pic: String,
        val is_add: Int,//是否已加入  1是 0否
        val is_admin: Int,//是否是管理员 1 是 0否
        val is_company: Int,//是否是企业  1是 0否
        val name: String,
        val pel_num: String,
        val pic: String,
        val user_id: String,
        val user_name: String
)
