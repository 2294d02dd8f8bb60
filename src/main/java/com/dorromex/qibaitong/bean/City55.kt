/*
 * Immutable record carrying an id, a region code and a region name string.
 */
package com.dorromex.qibaitong.bean

data class City55(
    val id: String,
    val region_code: String,
    val region_name: String
)
