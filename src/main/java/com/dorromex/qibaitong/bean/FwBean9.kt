/*
 * Immutable record of five strings whose generated equals and hashCode use every field.
 */
package com.dorromex.qibaitong.bean

data class FwBean9(val agency_address:String,val agency_name:String,val contacts_mobile:String,val contacts_name:String,val id:String)
