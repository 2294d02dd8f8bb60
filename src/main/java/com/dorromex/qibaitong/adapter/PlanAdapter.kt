/*
 * Fills each plan_item row with a Ch7Bean's photo, title and add_time; with no visibility branch
 * here, the photo is passed to XImage for every row whatever photo_path holds.
 */
package com.dorromex.qibaitong.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.bean.Ch7Bean
import com.dorromex.qibaitong.util.XImage

class PlanAdapter(data: ArrayList<Ch7Bean>) :BaseQuickAdapter<Ch7Bean,BaseViewHolder>(R.layout.plan_item,data){

    override fun convert(helper: BaseViewHolder, item: Ch7Bean) {
        val photo=helper.getView<ImageView>(R.id.iamge)
        XImage.loadImage(photo,item.photo_path,1)
        helper.setText(R.id.title,item.title)
        helper.setText(R.id.add_time,item.add_time)
    }
}
