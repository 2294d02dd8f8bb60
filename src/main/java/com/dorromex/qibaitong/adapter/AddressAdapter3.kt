/*
 * Shows each string of the list in tv_address of address_item2, one row per string, and passes a
 * null string to setText unchanged.
 */
package com.dorromex.qibaitong.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R

class AddressAdapter3(data: ArrayList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.address_item2, data) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper?.setText(R.id.tv_address, item)

    }
}
