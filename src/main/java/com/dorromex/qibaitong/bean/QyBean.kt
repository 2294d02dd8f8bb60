/*
 * Holds one record of string fields plus two Int flags, compared by value as a data class.
 */
package com.dorromex.qibaitong.bean

data class QyBean(
        val aid:String,
        val emchat_username:String,
        val establish_time:String,
        val industry:String,
        val is_friend:Int,
        val is_chat:Int,
        val name:String,
        val user_id:String
)
