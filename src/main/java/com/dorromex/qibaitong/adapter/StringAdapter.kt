/*
 * Shows only the title of each PwBean.Guide in a string_item row. No child click targets are
 * registered, so taps reach only the adapter's item listeners.
 */
package com.dorromex.qibaitong.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.bean.PwBean

class StringAdapter(data: java.util.ArrayList<PwBean.Guide>) :
    BaseQuickAdapter<PwBean.Guide, BaseViewHolder>(R.layout.string_item, data) {

    override fun convert(helper: BaseViewHolder, item: PwBean.Guide) {
        helper.setText(R.id.title,item.title)
    }
}
