/*
 * Immutable data class with mobile, head picture, rates, service state, order total and a list of
 * Square items.
 */
package com.dorromex.qibaitong

import java.util.ArrayList

data class MyBean2(
    val is_certification: String,
    val is_join: Int,
    val mobile: String,
    val praise_rate: Int,
    val head_pic: String,
    val refund_rate: Int,
    val service_state: Int,
    val square_list: ArrayList<Square>,
    val total_order: String
)
