/*
 * Bundles ads, community categories, FBean entries and an is_company flag held as a string, with
 * nested types for the list elements.
 */
package com.dorromex.qibaitong.bean

import java.util.ArrayList

/**
 * Properties are val but the lists are mutable ArrayLists, so holders can still change their
 * contents.
 */
data class Tab2Bean(val ad_list: ArrayList<Ad>, val community_category: ArrayList<CommunityCategory>, val community_list: ArrayList<FBean>, val is_company: String) {
    data class CommunityCategory(val cat_name: String, val community_cid: String, val pic_url: String)
    data class Community(val add_time: String, val addr: String, val cid: String, val community_cid: String, val content: String, val link_man: String, val link_phone: String, val logo_pic: String, val pic: String, val pic_arr: List<String>, val region: String, val title: String)
    data class Ad(val content: String, val img_url: String, val item_id: String, val link_url: String, val title: String, val type: String)
}
