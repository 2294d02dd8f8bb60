/*
 * Binds each FBean to a tab2_item row. The logo_pic URL goes to XImage, then title, region, addr
 * and add_time fill four text views.
 */
package com.dorromex.qibaitong.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.bean.FBean
import com.dorromex.qibaitong.util.XImage

class Tab2Adapter(data: java.util.ArrayList<FBean>) :
    BaseQuickAdapter<FBean, BaseViewHolder>(R.layout.tab2_item, data) {

    override fun convert(helper: BaseViewHolder, item: FBean) {
        val view = helper.getView<ImageView>(R.id.logo_pic)
        XImage.loadImage(view, item.logo_pic, 1)
        // Fields map to views by position, not by name: region goes to rens, addr to hj and
        // add_time to hj2.
        helper.setText(R.id.title, item.title)
            .setText(R.id.rens, item.region)
            .setText(R.id.hj, item.addr)
            .setText(R.id.hj2, item.add_time)
    }
}
