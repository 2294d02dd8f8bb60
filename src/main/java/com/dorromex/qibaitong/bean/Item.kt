/*
 * Holds item_id, item_name, item_pic, spec_name and buy_number, every one a non-null String.
 */
package com.dorromex.qibaitong.bean

data class Item(val buy_number: String,
                val item_id: String,
                val item_name: String,
                val item_pic: String,
                val spec_name: String)
