/*
 * Immutable data class holding an ad's id, type, text content and image URL as strings.
 */
package com.dorromex.qibaitong

data class AdInfo(
    val content: String,
    val id: String,
    val img_url: String,
    val type: String
)
