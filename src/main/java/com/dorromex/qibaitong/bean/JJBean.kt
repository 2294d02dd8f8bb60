/*
 * Holds a code entry's number, name, description, id and parent code as non-null strings.
 */
package com.dorromex.qibaitong.bean

data class JJBean(val code_desc: String, val code_name: String, val code_num: String, val id: String, val parent_code: String)
