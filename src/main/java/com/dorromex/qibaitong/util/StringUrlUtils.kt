/*
 * Prefixes non-blank paths with the base from UriConstant.url; blank input comes back unchanged.
 */
package com.dorromex.qibaitong.util

//链接拼接工具类

object StringUrlUtils {

    /*
     * 非空路径前拼接服务器地址
     * */
    fun addString(str: String): String = when {
       str.isNotBlank() -> com.dorromex.qibaitong.http.UriConstant.url("http://203.0.113.10/")+str
        str.isBlank() -> str
        else -> ""
    }

}
