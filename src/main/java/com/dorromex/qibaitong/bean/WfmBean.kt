package com.dorromex.qibaitong.bean

//id	id
//directory_id	目录id
//waste_code	危废名录代码
//waste_name	危废名录名称
//character	危险特性
//directory_ids	多个目录
//is_exempt	是否豁免
data class WfmBean(val character: String, val directory_id: String, val directory_ids: String, val id: String, val is_exempt: String, val waste_code: String, val waste_name: String)
