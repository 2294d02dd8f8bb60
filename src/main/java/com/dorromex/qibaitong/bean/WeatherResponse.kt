package com.dorromex.qibaitong.bean

//content	内容
//pic	图片链接
//add_time	添加时间
data class WeatherResponse(val add_time: String, val content: String, val name: String, val pic: String, val wid: String)
