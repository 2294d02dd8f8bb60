package com.dorromex.qibaitong.bean

/**
 * Equality uses all four fields, so the same KeyNo with another Status is a distinct item.
 */
data class QylistBrena(val KeyNo: String, val Name: String, val aid: String,val Status:String)
