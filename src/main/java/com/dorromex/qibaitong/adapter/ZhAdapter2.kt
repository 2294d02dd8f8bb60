/*
 * Renders SortHjBean module names as a row of tabs in which the selected entry stands out.
 */
package com.dorromex.qibaitong.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.bean.SortHjBean

class ZhAdapter2(data: ArrayList<SortHjBean>)
    : BaseQuickAdapter<SortHjBean, BaseViewHolder>(R.layout.zh_item, data) {
    override fun convert(helper: BaseViewHolder, item: SortHjBean) {
        val line = helper.getView<View>(R.id.line)
        val title = helper.getView<TextView>(R.id.name)
        // A state of 0 gives grey (#999999) non-bold text with the underline hidden. Any other
        // state, e.g. 1, gives dark (#333333) fake-bold text with the underline shown. Both
        // branches set all three properties because a recycled row keeps the previous item's
        // styling.
        if (item.state == 0){
            line.visibility = View.GONE
            title.setTextColor(Color.parseColor("#999999"))
            title.paint.isFakeBoldText = false
        } else {
            title.paint.isFakeBoldText = true
            line.visibility = View.VISIBLE
            title.setTextColor(Color.parseColor("#333333"))
        }
        helper.setText(R.id.name, item.module_name)

    }
}
