/*
 * Fills an sq_item2 row for each SqListBean with picture, name, member count and description, plus
 * a jiaru button whose look follows is_add. Taps on that button go to the adapter's child-click
 * listener, not its row listener.
 */
package com.dorromex.qibaitong.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.bean.SqListBean
import com.dorromex.qibaitong.util.XImage
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

class Sq2Adapter(data: java.util.ArrayList<SqListBean>) :
    BaseQuickAdapter<SqListBean, BaseViewHolder>(R.layout.sq_item2, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: SqListBean) {
        val view = helper.getView<ImageView>(R.id.img)
        val view2 = helper.getView<TextView>(R.id.jiaru)
        // An is_add of 0 gets white text on bg_12. Any other value, not only 1, gets grey text on
        // bg_128. Both branches set all three properties, so a recycled button never keeps the
        // other state.
        if (item.is_add == 0) {
            view2.backgroundResource = R.drawable.bg_12
            view2.text = "加入商圈"
            view2.textColor = Color.parseColor("#ffffff")
        } else {
            view2.textColor = Color.parseColor("#666666")
            view2.text = "已加入"
            view2.backgroundResource = R.drawable.bg_128
        }
        XImage.loadImage(view, item.pic, 1)
        // pel_num gets a 人 suffix, so 12 shows as "12人".
        helper.setText(R.id.title, item.name)
            .setText(R.id.rens, "${item.pel_num}人")
            .setText(R.id.description, item.desc)
            .addOnClickListener(R.id.jiaru)
    }
}
