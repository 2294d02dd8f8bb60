/*
 * Fills each send_item row from an SqBean4 with picture, name, desc and member count, and routes
 * taps on del as child clicks.
 */
package com.dorromex.qibaitong.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.bean.SqBean4
import com.dorromex.qibaitong.util.XImage

class SendAdapter( data: ArrayList<SqBean4>) :BaseQuickAdapter<SqBean4,BaseViewHolder>(R.layout.send_item,data){

    override fun convert(helper: BaseViewHolder, item: SqBean4) {
        val pic=helper.getView<ImageView>(R.id.iamge)
        XImage.loadImage(pic,item.pic,1)
        helper.setText(R.id.name,item.name)
        helper.setText(R.id.sdf,item.desc)
        // pel_num is joined to the suffix by string concatenation, so 12 shows as "12人".
        helper.setText(R.id.people,item.pel_num+"人")
            .addOnClickListener(R.id.del)
    }
}
