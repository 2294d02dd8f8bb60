/*
 * Groups a banner_url string with a list of Ad entries and a list of Module entries, which are
 * nested data classes.
 */
package com.dorromex.qibaitong.bean

import java.util.ArrayList

data class HomeTobBean(val ad_list: ArrayList<Ad>,
                       val banner_url: String,
                       val module_list: ArrayList<Module>) {
    /**
     * Every field is a non-null String, so no field here is optional.
     */
    data class Ad(val content: String,
                  val img_url: String,
                  val item_id: String,
                  val link_url: String,
                  val title: String,
                  val item_type: String,
                  val type: String
    )

    data class Module(val id: String, val module_img: String, val module_name: String)
}
