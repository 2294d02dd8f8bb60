package com.dorromex.qibaitong.bean

import java.io.Serializable

/**
 * Serializable, so any added field must also be serializable.
 */
data class VideoBean(val state: Int, val Image: String):Serializable
