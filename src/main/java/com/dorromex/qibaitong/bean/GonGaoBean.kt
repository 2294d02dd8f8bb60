/*
 * Holds id, title, source and add time, all as strings.
 */
package com.dorromex.qibaitong.bean

data class GonGaoBean(
        val add_time: String,
        val id: String,
        val source: String,
        val title: String
)
