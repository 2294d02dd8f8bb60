/*
 * Immutable data class whose equals, hashCode, copy and componentN functions use all nineteen
 * constructor properties.
 */
package com.dorromex.qibaitong.bean

/**
 * Every property is non-null with no default, so each must be supplied; only is_friend and is_chat
 * are Int.
 */
data class QyBean0(
    val addr: String,
    val aid: String,
    val emchat_username: String,
    val establish_time: String,
    val head_pic: String,
    val industry: String,
    val is_friend: Int,
    val is_chat: Int,
    val lat: String,
    val legal_person: String,
    val link_man: String,
    val link_phone: String,
    val lng: String,
    val name: String,
    val product: String,
    val production_status: String,
    val region: String,
    /*所属用户*/
    val user_id: String,
    val user_name: String
)
