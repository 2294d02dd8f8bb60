/*
 * Models a comment entry with its replies nested one level deep; every field, ids and counts
 * included, is a plain String.
 */
package com.dorromex.qibaitong.bean

data class PListBean(
    val add_time: String,
    val child: List<Child>,
    val child_num: String,
    val comment: String,
    val head_pic: String,
    val id: String,
    val item_id: String,
    val item_type: String,
    val parent_id: String,
    val user_id: String,
    val user_name: String
){
    /**
     * Child has the same fields except child and child_num, so nesting stops at one level.
     */
    data class Child(val add_time: String,
                     val comment: String,
                     val head_pic: String,
                     val id: String,
                     val item_id: String,
                     val item_type: String,
                     val parent_id: String,
                     val user_id: String,
                     val user_name: String)
}
