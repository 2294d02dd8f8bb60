/*
 * Holds a mutable region record whose state defaults to 0 when omitted.
 */
package com.dorromex.qibaitong.bean

data class AddressBean2(var id: String, var region_code: String, var state: Int = 0, var region_name: String)
