/*
 * Minimal immutable area record that holds only an id and a name string.
 */
package com.dorromex.qibaitong.bean

data class CityBean(
    val area_id: String,
    val area_name: String
)
