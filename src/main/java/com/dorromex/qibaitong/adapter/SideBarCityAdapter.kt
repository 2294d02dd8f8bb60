/*
 * Binds each CityModel to a list_item_localize row, putting name in t2 and showing fistletter in
 * tv_tag_name only when state is 1.
 */
package com.dorromex.qibaitong.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fucheng.yuewan.bean.CityModel
import com.dorromex.qibaitong.R

class SideBarCityAdapter(data: java.util.ArrayList<CityModel>) :
    BaseQuickAdapter<CityModel, BaseViewHolder>(R.layout.list_item_localize, data) {

    override fun convert(helper: BaseViewHolder, item: CityModel) {
        // Rows are recycled, so the GONE branch must run for every other state, or a reused row
        // would keep an old header.
        val tv: TextView = helper.getView(R.id.tv_tag_name)
        helper.setText(R.id.t2, item.name)
        // Only the first city of each letter group shows the letter header
        if (item.state == 1) {
            tv.text = item.fistletter
            tv.visibility = android.view.View.VISIBLE
        } else
            tv.visibility = android.view.View.GONE
    }
}
