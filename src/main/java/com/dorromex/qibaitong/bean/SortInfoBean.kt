/*
 * Holds one category's name, community id and picture URL, all as strings.
 */
package com.dorromex.qibaitong.bean

data class SortInfoBean(
        val cat_name: String,
        val community_cid: String,
        val pic_url: String
)
