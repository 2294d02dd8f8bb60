/*
 * Holds one item record as fifteen read-only strings, so flags like is_top and all dates stay
 * unparsed until callers convert them.
 */
package com.dorromex.qibaitong.bean

data class ZxBean(
    val add_time: String,
    val department: String,
    val law_number: String,
    val id: String,
    val implement_date: String,
    val is_recommend: String,
    val is_top: String,
    val item_id: String,
    val item_img: String,
    val item_title: String,
    val item_type: String,
    val module_id: String,
    val release_date: String,
    val scope: String,
    val source: String
)
