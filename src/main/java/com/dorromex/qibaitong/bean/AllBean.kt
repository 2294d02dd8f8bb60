/*
 * Holds a read-only record plus a list of Child records that repeat every field except child, so
 * nesting stops one level down.
 */
package com.dorromex.qibaitong.bean

import java.util.ArrayList

/**
 * child is a java.util.ArrayList, so its contents can still change although the property is val.
 */
data class AllBean(
    val add_time: String,
    val child: ArrayList<Child>,
    val comment: String,
    val head_pic: String,
    val id: String,
    val item_id: String,
    val item_type: String,
    val parent_id: String,
    val user_id: String,
    val user_name: String
) {
    data class Child(
        val add_time: String,
        val comment: String,
        val head_pic: String,
        val id: String,
        val item_id: String,
        val item_type: String,
        val parent_id: String,
        val user_id: String,
        val user_name: String
    )
}
