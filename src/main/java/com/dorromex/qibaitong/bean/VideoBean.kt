/*
 * Video record with a state code and image, Java-serializable.
 */
package com.dorromex.qibaitong.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson reads image from the capitalised JSON key "Image".
 */
data class VideoBean(val state: Int, @SerializedName("Image") val image: String):Serializable
