/*
 * Immutable record of five strings whose generated equality compares all five fields.
 */
package com.dorromex.qibaitong.bean

data class FlBean(val directory_name:String,val directory_type:String,val id:String,val parent_id:String,val sort:String)
