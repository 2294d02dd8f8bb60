/*
 * Lists Push notices in emer_item, filling title, description and add_time from the bean's fields
 * of the same names; rows register no child clicks.
 */
package com.dorromex.qibaitong.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.bean.Push

class EmerAdapter(data: ArrayList<Push>) :
        BaseQuickAdapter<Push, BaseViewHolder>(R.layout.emer_item, data) {
    override fun convert(helper: BaseViewHolder, item: Push) {
        helper.setText(R.id.add_time, item.add_time)
                .setText(R.id.description, item.description)
                .setText(R.id.title, item.title)
    }
}
