package com.dorromex.qibaitong.bean

//id	id
//title	标题
//content	详情
data class WebBean(val content: String, val id: String, val title: String)
