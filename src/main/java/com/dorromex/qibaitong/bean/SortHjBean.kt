/*
 * Holds one module's id, image and name, plus a mutable state that starts at 0.
 */
package com.dorromex.qibaitong.bean

data class SortHjBean(
        val id: String,
    var state:Int=0,
        val module_img: String,
        val module_name: String
)
