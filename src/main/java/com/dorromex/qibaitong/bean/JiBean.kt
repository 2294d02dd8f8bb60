/*
 * Holds a name, url, add time and did, all as non-null strings.
 */
package com.dorromex.qibaitong.bean

data class JiBean (val add_time: String, val did: String, val name: String, val url: String)
