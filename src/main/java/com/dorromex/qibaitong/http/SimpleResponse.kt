/*
 * Holds a status code and info text, convertible to BaseResponse<Void>.
 */
package com.dorromex.qibaitong.http

data class SimpleResponse (var status:Int,var info:String) {
    fun toBaseResponse(): BaseResponse<Void>{
        return BaseResponse(status,info)
    }
}
