/*
 * Immutable data holder of nine strings plus photo_album, a mutable ArrayList whose contents can
 * still change; copy() shares that list rather than duplicating it.
 */
package com.dorromex.qibaitong.bean

data class OrterBean(
        val app_img_url: String,
        val id: String,
        val invitation_code: String,
        val nick_name: String,
        val photo_album: ArrayList<String>,
        val photo_path: String,
        val sex: String,
        val today_gifts: String,
        val today_steps: String,
        val username: String
)
