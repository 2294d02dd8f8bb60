/*
 * Generic envelope for server replies: status code, info message, optional data.
 */
package com.dorromex.qibaitong.http

data class BaseResponse<T>(
    var status : Int,
    var info : String,
    var data : T? = null
)
