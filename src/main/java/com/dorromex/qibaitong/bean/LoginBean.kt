/*
 * Holds a user's identity, token, mobile number and emchat credentials after login.
 */
package com.dorromex.qibaitong.bean

import java.io.Serializable

/**
 * Serializable lets Java serialization write all eight string fields, including token and
 * emchat_password.
 */
data class LoginBean(val emchat_password: String, val emchat_username: String, val user_name: String, val photo_path: String, val token: String, val is_password: String, val user_id: String, val mobile: String) : Serializable
