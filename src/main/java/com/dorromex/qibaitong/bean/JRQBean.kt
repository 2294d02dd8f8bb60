/*
 * Pairs a group id string with an is_join Int; the generated equals compares both fields.
 */
package com.dorromex.qibaitong.bean

data class JRQBean(val group_id: String, val is_join: Int)
