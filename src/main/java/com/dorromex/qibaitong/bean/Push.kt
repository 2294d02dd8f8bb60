/*
 * Holds one push record's title, description and two content fields as Strings.
 */
package com.dorromex.qibaitong.bean

data class Push (
  val add_time: String,
  val content: String,
  val content_h5: String,
  val description: String,
  val id: String,
  val title: String
)
