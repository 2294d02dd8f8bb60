/*
 * Holds one list entry read by Gson; aid uses its own name.
 */
package com.dorromex.qibaitong.bean

import com.google.gson.annotations.SerializedName

data class QylistBrena(@SerializedName("KeyNo") val keyNo: String, @SerializedName("Name") val name: String, val aid: String,@SerializedName("Status") val status:String)
