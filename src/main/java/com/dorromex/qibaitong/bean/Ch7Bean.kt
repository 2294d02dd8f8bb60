/*
 * Immutable value of four non-null Strings; equality compares every property.
 */
package com.dorromex.qibaitong.bean

data class Ch7Bean(
    val add_time: String,
    val id: String,
    val photo_path: String,
    val title: String
)
