/*
 * Pairs a string flag with mutable java.util.ArrayList lists of Push and WeatherResponse.
 */
package com.dorromex.qibaitong.bean

import java.util.ArrayList

data class XyBean(
    val is_open_weather: String,
    val push_list: ArrayList<Push>,
    val weather_response: ArrayList<WeatherResponse>
)
