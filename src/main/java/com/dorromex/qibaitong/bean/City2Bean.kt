/*
 * Immutable value holder for one area entry, made of four plain strings.
 */
package com.dorromex.qibaitong.bean

data class City2Bean(
    val area_id: String,
    val area_initials: String,
    val area_hot: String,
    val area_name: String
)
