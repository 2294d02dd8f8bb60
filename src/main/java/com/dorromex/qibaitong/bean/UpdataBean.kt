package com.dorromex.qibaitong.bean

//id	id
//version	最新的版本
//version_desc	更新描述
//version_link	更新连接
data class UpdataBean(
        val id : String,
        val version : String,
        val version_desc : String,
        val version_link : String

)
