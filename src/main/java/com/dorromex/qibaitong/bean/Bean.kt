/*
 * Immutable value of eight non-null String properties, all also present in ArchivesBean.
 */
package com.dorromex.qibaitong.bean

data class Bean(
        val addr: String,
        val aid: String,
        val link_man: String,
        val link_phone: String,
        val lat: String,
        val lng: String,
        val name: String,
        val region: String
)
