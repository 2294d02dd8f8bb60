/*
 * Immutable record of six string fields, such as title, content and push time.
 */
package com.dorromex.qibaitong.bean

data class System(val content: String, val description: String, val id: String, val is_see: String, val push_time: String, val title: String)
