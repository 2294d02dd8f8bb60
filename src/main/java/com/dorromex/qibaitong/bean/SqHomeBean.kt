/*
 * Groups a business list and a company list; val fixes each list reference, but the ArrayList
 * contents stay mutable.
 */
package com.dorromex.qibaitong.bean

data class SqHomeBean (
    val business_list: ArrayList<Business>,
    val company_list: ArrayList<Company>
) {
    /**
     * Mirrors SqListBean field for field but is a distinct type.
     */
    data class Business(
        val bid: String,
        val desc: String,
        val group_id: String,
        val is_add: Int,
        val name: String,
        val pel_num: String,
        val pic: String,
        val user_id: String
    )

    data class Company(
        val aid: String,
        val emchat_username: String,
        val establish_time: String,
        val industry: String,
        val is_chat: String,
        val is_friend: Int,
        val name: String,
        val user_id: String
    )

}
