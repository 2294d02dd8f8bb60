/*
 * Renders each VideoBean as an iamge_item cell that is either the add-photo placeholder or a
 * loaded image with a delete icon.
 */
package com.dorromex.qibaitong.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.bean.VideoBean
import com.dorromex.qibaitong.util.XImage

class IamgeAdapter(data: ArrayList<VideoBean>) :BaseQuickAdapter<VideoBean,BaseViewHolder>(R.layout.iamge_item,data){

    override fun convert(helper: BaseViewHolder, item: VideoBean) {
        val add=helper.getView<ImageView>(R.id.add)
        val del=helper.getView<ImageView>(R.id.del)
        // state 0 is the placeholder cell, showing addphoto with del hidden; any other value loads
        // item.image and shows del.
        if (item.state==0){
            add.setImageResource(R.mipmap.addphoto)
            del.visibility=View.GONE
        }else{
            del.visibility=View.VISIBLE
            XImage.loadImage(add,item.image,1)

        }
        helper.addOnClickListener(R.id.del)
    }

}
