/*
 * Immutable record of six string fields, Serializable so Java serialization can write it.
 */
package com.dorromex.qibaitong.bean

import java.io.Serializable

data class SysBean3(
    val add_time: String,
    val content: String,
    val description: String,
    val id: String,
    val title: String,
    val type: String
):Serializable
