/*
 * Immutable value type whose equals, hashCode and copy cover all seventeen properties.
 */
package com.dorromex.qibaitong.bean

/**
 * All properties are non-null Strings except standby_read, an Int; lat and lng are Strings too.
 */
data class ArchivesBean(
    val addr: String,
    val aid: String,
    val establish_time: String,
    val industry: String,
    val lat: String,
    val legal_person: String,
    val license_pic: String,
    val link_man: String,
    val link_phone: String,
    val lng: String,
    val name: String,
    val product: String,
    val production_status: String,
    val region: String,
    val standby_read: Int,
    val state: String,
    val user_id: String
)
