/*
 * Fills each home2_item row with a GonGaoBean's title, source and add_time; with no branching,
 * every row shows all three fields as given.
 */
package com.dorromex.qibaitong.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.bean.GonGaoBean

class Home2Adapter(data: ArrayList<GonGaoBean>) :BaseQuickAdapter<GonGaoBean,BaseViewHolder>(R.layout.home2_item,data) {

    override fun convert(helper: BaseViewHolder, item: GonGaoBean) {
        helper.setText(R.id.title,item.title)
        helper.setText(R.id.source,item.source)
        helper.setText(R.id.add_time,item.add_time)
    }
}
