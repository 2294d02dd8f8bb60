/*
 * Binds HjSeach items to hb_item rows that switch between two layouts inside one view. When
 * item_type is "1", the ll1 block shows the source and add time with an optional thumbnail.
 * Otherwise the ll2 and ll3 blocks show the release date, law_number, implementation date and
 * scope, with no image. The pinned marker is handled separately from the type.
 */
package com.dorromex.qibaitong.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.bean.HjSeach
import com.dorromex.qibaitong.util.XImage

class ZhiNanAdapter(data: ArrayList<HjSeach>)
    : BaseQuickAdapter<HjSeach, BaseViewHolder>(R.layout.hb_item, data) {
    override fun convert(helper: BaseViewHolder, item: HjSeach) {
        val image = helper.getView<ImageView>(R.id.image)
        val ll1 = helper.getView<LinearLayout>(R.id.ll1)
        val ll2 = helper.getView<LinearLayout>(R.id.ll2)
        val ll3 = helper.getView<LinearLayout>(R.id.ll3)
        val zhiding = helper.getView<LinearLayout>(R.id.zhiding)


        // Only "0" hides the pinned marker; null or any other value shows it and prefixes the
        // title.
        if (item.is_top == "0") {
            zhiding.visibility = View.GONE
            helper.setText(R.id.title, item.item_title)
        } else {
            helper.setText(R.id.title, "置顶只" + item.item_title)
            zhiding.visibility = View.VISIBLE
        }

        // Every branch sets the visibility of image, ll1, ll2 and ll3, because a recycled row may
        // last have shown the other layout.
        if (item.item_type == "1") {
            image.visibility = View.VISIBLE
            ll1.visibility = View.VISIBLE
            ll3.visibility = View.GONE
            ll2.visibility = View.GONE

            helper.setText(R.id.hj, item.source)

            helper.setText(R.id.hj2, item.add_time)

            // This check overrides the VISIBLE set above, so a blank image URL still ends up
            // hidden.
            if (item.item_img.isNullOrBlank()) {
                image.visibility = View.GONE
            } else {
                image.visibility = View.VISIBLE
                XImage.loadImage(image, item.item_img, 1)
            }
        } else {
            // The labels are prepended in code; if a field here is null, string concatenation
            // shows the text "null" after its label.
            helper.setText(R.id.time1, "发布日期:" + item.release_date)
            helper.setText(R.id.department, item.law_number)
            helper.setText(R.id.time2, "实施日期:" + item.implement_date)
            helper.setText(R.id.qyy, "适用区域:" + item.scope)
            image.visibility = View.GONE
            ll1.visibility = View.GONE
            ll3.visibility = View.VISIBLE
            ll2.visibility = View.VISIBLE
        }


    }
}
