/*
 * Holds one address result with text, string coordinates, region names and a mutable state that
 * starts at 0.
 */
package com.dorromex.qibaitong.bean

data class SeachBean2(
        val adress: String,
        val lng: String,
        val lat: String,
    var state:Int=0,
        val adr: String,
        val city: String,
        val province: String,
        val county: String
)
