/*
 * Immutable data class of eight non-null strings; is_settlement is typed String, not Boolean, so
 * any check on it compares text.
 */
package com.dorromex.qibaitong.bean

data class OrderXX(
        val address: String,
        val commission: String,
        val is_settlement: String,
        val item_name: String,
        val item_id: String,
        val item_pic: String,
        val order_sn: String,
        val shop_name: String
)
