/*
 * Binds each HjSeach search result to an hb_item2 row with an optional thumbnail, a title that may
 * carry a pinned prefix, the source and the add time. BaseQuickAdapter calls convert for every row
 * it binds or recycles, so each branch sets visibility both ways.
 */
package com.dorromex.qibaitong.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.bean.HjSeach
import com.dorromex.qibaitong.util.XImage

class ZhAdapter(data: ArrayList<HjSeach>)
    : BaseQuickAdapter<HjSeach, BaseViewHolder>(R.layout.hb_item2, data) {
    override fun convert(helper: BaseViewHolder, item: HjSeach) {
        val image = helper.getView<ImageView>(R.id.image)

        // A null, empty or whitespace-only image URL collapses the image view (GONE), so the text
        // takes its space.
        if (item.item_img.isNullOrBlank()) {
            image.visibility = View.GONE
        } else {
            image.visibility = View.VISIBLE
            XImage.loadImage(image, item.item_img, 1)
        }


        val zhiding = helper.getView<TextView>(R.id.zhiding)

        // Only the exact string "0" counts as not pinned; "1", any other value or null takes the
        // pinned branch and gets the prefixed title.
        if (item.is_top == "0") {
            zhiding.visibility = View.GONE
            helper.setText(R.id.title, item.item_title)
        } else {
            helper.setText(R.id.title, "置顶 " + item.item_title)
            zhiding.visibility = View.VISIBLE
        }

        helper.setText(R.id.hj, item.source)

        helper.setText(R.id.hj2, item.add_time)
    }
}
