/*
 * Renders each SqHomeBean.Business as a tab3_item row with picture, name, description and member
 * count, plus a jiaru button styled by is_add. The button binding uses the same drawables, colours
 * and texts as Sq2Adapter, so the two screens match only while both are edited together.
 */
package com.dorromex.qibaitong.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.bean.SqHomeBean
import com.dorromex.qibaitong.util.XImage
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

class Tab3Adapter(data: java.util.ArrayList<SqHomeBean.Business>) :
    BaseQuickAdapter<SqHomeBean.Business, BaseViewHolder>(R.layout.tab3_item, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: SqHomeBean.Business) {
        val view = helper.getView<ImageView>(R.id.sq_pic)
        val view2 = helper.getView<TextView>(R.id.jiaru)
        XImage.loadImage(view, item.pic, 1)
        // pel_num gets a 人 suffix, so 5 shows as "5人". jiaru is registered as a child click
        // target, so the listener can handle join taps.
        helper.setText(R.id.sq_name, item.name)
            .setText(R.id.description, item.desc)
            .setText(R.id.rens, "${item.pel_num}人")
            .addOnClickListener(R.id.jiaru)
        // Any is_add other than 0 counts as joined and gets grey text on bg_128. Each branch sets
        // background, text and colour, so recycled rows are fully reset.
        if (item.is_add == 0) {
            view2.backgroundResource = R.drawable.bg_12
            view2.text = "加入商圈"
            view2.textColor = Color.parseColor("#ffffff")
        } else {
            view2.textColor = Color.parseColor("#666666")
            view2.text = "已加入"
            view2.backgroundResource = R.drawable.bg_128
        }
    }
}
