/*
 * Binds each FBean to a release_item row with logo, title, region, addr and add_time, and sets a
 * status label and edit button from state. Taps on delete and edit are routed as child clicks.
 */
package com.dorromex.qibaitong.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.bean.FBean
import com.dorromex.qibaitong.util.XImage

import org.jetbrains.anko.textColor

class MyReleaseAdapter(data: ArrayList<FBean>) :BaseQuickAdapter<FBean,BaseViewHolder>(R.layout.release_item,data){

    override fun convert(helper: BaseViewHolder, item: FBean) {
        val logo=helper.getView<ImageView>(R.id.iamge)
        val zt=helper.getView<TextView>(R.id.zt)
        val edit=helper.getView<TextView>(R.id.edit)
        // States "0" and "2" keep edit visible with a blue or red label, and "1" hides edit and
        // clears the label. Any other value matches no branch, so edit and zt keep whatever an
        // earlier bind of this reused row set.
        when(item.state){
            "0"->{
                edit.visibility=View.VISIBLE
                zt.text="审核中"
                zt.textColor=Color.parseColor("#2386E5")
            }
            "1"->{
                edit.visibility=View.GONE
                zt.text=""
            }
            "2"->{
                edit.visibility=View.VISIBLE
                zt.text="审核失败"
                zt.textColor=Color.parseColor("#FF3A3A")
            }
        }
        XImage.loadImage(logo,item.logo_pic,1)
        helper.setText(R.id.name,item.title)
        helper.setText(R.id.adress,item.region)
        helper.setText(R.id.adress2,item.addr)
        helper.setText(R.id.time,item.add_time)
            .addOnClickListener(R.id.del).addOnClickListener(R.id.edit)
    }
}
