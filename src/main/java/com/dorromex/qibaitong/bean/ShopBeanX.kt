/*
 * Pairs a shop's id with its name, both kept as strings.
 */
package com.dorromex.qibaitong.bean

data class ShopBeanX(
        val id: String,
        val shop_name: String
)
