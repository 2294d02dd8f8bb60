/*
 * Holds date and week strings plus a mutable state that defaults to 0.
 */
package com.dorromex.qibaitong.bean

data class Date(
    val date: String,
    var state: Int = 0,
    val week: String
)
