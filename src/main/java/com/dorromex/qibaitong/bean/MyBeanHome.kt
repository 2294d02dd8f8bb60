/*
 * Immutable record of eight non-null strings; as a data class, its equality, hashing and copy()
 * cover every field.
 */
package com.dorromex.qibaitong.bean

data class MyBeanHome(
        val user_id: String,
        val user_name: String,
        val mobile: String,
        val aid: String,
        val head_pic: String,
        val is_company: String,
        val emchat_username: String,
        val emchat_password: String
)
