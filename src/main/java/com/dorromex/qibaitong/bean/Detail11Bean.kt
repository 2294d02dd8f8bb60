/*
 * Immutable record of five strings: id, title, content, source and add_time.
 */
package com.dorromex.qibaitong.bean

data class Detail11Bean(
    val add_time: String,
    val content: String,
    val id: String,
    val source: String,
    val title: String
)
