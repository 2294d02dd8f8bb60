/*
 * Binds each WenDaBean to a home_item2 row with title, source, time, question text and an optional
 * photo.
 */
package com.dorromex.qibaitong.adapter

import android.view.View
import android.widget.ImageView

import androidx.cardview.widget.CardView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.bean.WenDaBean
import com.dorromex.qibaitong.util.XImage

class HomeAdapter2(data: ArrayList<WenDaBean>) :BaseQuickAdapter<WenDaBean,BaseViewHolder>(R.layout.home_item2,data){

    override fun convert(helper: BaseViewHolder, item: WenDaBean) {
        val image=helper.getView<ImageView>(R.id.iamge)
        val cd=helper.getView<CardView>(R.id.cd)
        // A null or blank photo_path hides both the image and its CardView, so no empty card frame
        // remains; otherwise both are shown and the photo is loaded. Both branches set visibility
        // because a reused row may carry the other state.
        if (item.photo_path.isNullOrBlank()){
            image.visibility=View.GONE
            cd.visibility=View.GONE
        }else{
            image.visibility=View.VISIBLE
            cd.visibility=View.VISIBLE
            XImage.loadImage(image,item.photo_path,1)
        }
        helper.setText(R.id.bt, item.title)
        helper.setText(R.id.hj, item.source)
        helper.setText(R.id.hj2, item.add_time)
        helper.setText(R.id.question, item.question)
    }
}
