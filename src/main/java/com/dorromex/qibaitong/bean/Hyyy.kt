/*
 * Holds an id and industry_name with an Int state that defaults to 0 and can change.
 */
package com.dorromex.qibaitong.bean

data class Hyyy(val id: String, var state: Int = 0, val industry_name: String)
