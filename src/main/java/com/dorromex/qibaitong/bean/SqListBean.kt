/*
 * One flat immutable record whose fields match SqHomeBean.Business, with equality and copy from
 * the data class.
 */
package com.dorromex.qibaitong.bean

data class SqListBean (
        val bid: String,
        val desc: String,
        val group_id: String,
        val is_add: Int,
        val name: String,
        val pel_num: String,
        val pic: String,
        val user_id: String
)
