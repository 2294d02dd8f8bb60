/*
 * Holds one record of fifteen text fields as an immutable value with no behaviour of its own.
 */
package com.dorromex.qibaitong.bean

/**
 * Dates and flags are kept as plain non-null Strings, unparsed; equality and copy use all fifteen.
 */
data class HjSeach(val add_time: String,
                   val department: String,
                   val law_number: String,
                   val id: String,
                   val implement_date: String,
                   val is_recommend: String,
                   val item_id: String,
                   val item_img: String,
                   val is_top: String,
                   val item_title: String,
                   val item_type: String,
                   val module_id: String,
                   val release_date: String,
                   val scope: String,
                   val source: String)
