/*
 * Holds two separate mutable lists of City2Bean, hot_city and all_city.
 */
package com.dorromex.qibaitong.bean

import java.util.ArrayList

data class City3Bean(
    val hot_city: ArrayList<City2Bean>,
    val all_city: ArrayList<City2Bean>
)
