/*
 * Binds each HyBean to an hy_item row with an avatar, user_name and an agree button whose look
 * follows the item's state.
 */
package com.dorromex.qibaitong.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.bean.HyBean
import com.dorromex.qibaitong.util.XImage

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

class HyAdapter(data: ArrayList<HyBean>) :BaseQuickAdapter<HyBean,BaseViewHolder>(R.layout.hy_item,data){

    override fun convert(helper: BaseViewHolder, item: HyBean) {
        val head=helper.getView<ImageView>(R.id.head)
        val agree=helper.getView<TextView>(R.id.agree)
        XImage.headImage(head,item.head_pic,1)
        helper.setText(R.id.name,item.user_name)
            .addOnClickListener(R.id.agree)
        // State "0" gives white text on bg_12 with the first label; any other state, null
        // included, shows the second label in grey on bg_128.
        if (item.state=="0"){
            agree.text="同意"
            agree.backgroundResource=R.drawable.bg_12
            agree.textColor=Color.parseColor("#ffffff")
        }else{
            agree.text="已同意"
            agree.backgroundResource=R.drawable.bg_128
            agree.textColor=Color.parseColor("#666666")
        }
    }
}
