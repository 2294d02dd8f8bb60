/*
 * Holds five non-null exemption text fields with directory_id and id as one immutable value.
 */
package com.dorromex.qibaitong.bean

data class HmqdBean(
        val directory_id: String,
    val exemption_conditions: String,
    val exemption_content: String,
    val exemption_link: String,
    val id: String
)
