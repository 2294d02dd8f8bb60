/*
 * Pairs an integral_num string with a read-only list of nested Cz entries.
 */
package com.dorromex.qibaitong.bean

data class CzBean(
    val integral_num: String,
    val list: List<Cz>
) {
    data class Cz(
        val diamond_num: String,
        val id: String,
        var state: Int = 0,
        val money: String
    )
}
