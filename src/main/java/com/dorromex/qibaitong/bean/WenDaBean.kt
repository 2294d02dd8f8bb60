package com.dorromex.qibaitong.bean

//question	问题
//file_ids	附件集合
//source	来源
data class WenDaBean(val add_time: String, val file_ids: String, val id: String, val photo_path: String, val question: String, val source: String, val title: String)
