/*
 * Shows each group-chat string as the title of one qun_item row; the string is all the row shows.
 */
package com.dorromex.qibaitong.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R

/**
 * 商圈群聊列表
 */
class QunAdapter(data: ArrayList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.qun_item, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tv_title, item)
    }
}
