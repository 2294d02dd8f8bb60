/*
 * Immutable record of eighteen non-null strings plus one string list, which Java serialization can
 * write out as a whole.
 */
package com.dorromex.qibaitong.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * ArrayList is itself Serializable, so pic_arr keeps the object serializable.
 */
data class FBean(val add_time:String,val addr:String,val cat_name:String,val cid:String,
                 val community_cid:String,val company_name:String,val province:String,
                 val city:String,val county:String,val content:String,val state:String,
                 val link_man:String,val link_phone:String,val logo_pic:String,val pic:String,
                 val pic_arr:ArrayList<String>,val region:String,val title:String,val user_id:String):Serializable
