package com.dorromex.qibaitong.bean

/**   个人聊天
 */
data class HyBean(
        val aid: String,
        val emchat_username: String,
        val head_pic: String,
        val state: String,
        val user_id: String,
        val user_name: String
)
