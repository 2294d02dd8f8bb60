/*
 * Immutable data class of string fields: shop name, logo, category, service count and type.
 */
package com.dorromex.qibaitong

data class Square(
    val category_name: String,
    val id: String,
    val service_count: String,
    val shop_logo: String,
    val shop_name: String,
    val shop_service_type: String
)
