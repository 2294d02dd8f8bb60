package com.dorromex.qibaitong.bean

/**
 * 类描述:礼品兑换实体类
 */

data class GiftBean(
        val add_time: String,
        val id: String,
        val name: String,
        val pic: String,
        val price: String,
        var check: Int = 0,
        val status: String
)
