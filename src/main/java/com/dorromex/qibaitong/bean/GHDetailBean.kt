/*
 * Holds one detail record as plain strings, including title, content, company name, photo path and
 * region codes.
 */
package com.dorromex.qibaitong.bean

data class GHDetailBean(
        val add_time: String,
        val city_code: String,
        val company_name: String,
        val content: String,
        val county_code: String,
        val id: String,
        val photo_path: String,
        val province_code: String,
        val title: String,
        val town_code: String
)
