/*
 * Pairs a people_auth integer with a People list.
 */
package com.dorromex.qibaitong.bean

data class GroupListBean(
        val people_auth: Int,
        val people_list: List<People>
) {
    /**
     * Every field here, is_admin included, is a String.
     */
    data class People(
            val emchat_username: String,
            val head_pic: String,
            val is_admin: String,
            val pid: String,
            val user_id: String,
            val user_name: String
    )
}
