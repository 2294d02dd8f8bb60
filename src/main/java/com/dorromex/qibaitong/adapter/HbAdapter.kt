/*
 * Binds each ZxBean to an hb_item row, choosing per item which parts of the row are shown. is_top
 * controls a pinned block and a title prefix. item_type picks one of two layouts: one with source,
 * time and an optional image, the other with dates, law number and scope. Every branch sets
 * visibility on both sides because row views are reused across items.
 */
package com.dorromex.qibaitong.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.bean.ZxBean
import com.dorromex.qibaitong.util.XImage

class HbAdapter(data: ArrayList<ZxBean>) :BaseQuickAdapter<ZxBean,BaseViewHolder>(R.layout.hb_item,data){

    override fun convert(helper: BaseViewHolder, item: ZxBean) {
        val image=helper.getView<ImageView>(R.id.image)
        val ll=helper.getView<LinearLayout>(R.id.ll)
        val ll2=helper.getView<LinearLayout>(R.id.ll2)
        val ll3=helper.getView<LinearLayout>(R.id.ll3)
        val zhiding=helper.getView<LinearLayout>(R.id.zhiding)
        // Only the exact string "0" hides the pinned block; any other value, null included, shows
        // it and prefixes the title with a fixed label.
        if (item.is_top=="0"){
            zhiding.visibility=View.GONE
            helper.setText(R.id.bt, item.item_title)
        }else{
            helper.setText(R.id.bt, "置顶只"+item.item_title)
            zhiding.visibility=View.VISIBLE
        }
        // Type "1" uses ll with source and time; every other type, null included, uses ll2 and ll3
        // with the date fields.
        if (item.item_type=="1"){
            image.visibility=View.VISIBLE
            ll.visibility=View.VISIBLE
            ll3.visibility=View.GONE
            ll2.visibility=View.GONE
            helper.setText(R.id.hj,item.source)
            helper.setText(R.id.hj2,item.add_time)
            if (!item.item_img.isNullOrBlank()){
                image.visibility=View.VISIBLE
                XImage.loadImage(image,item.item_img,1)
            }else{
                image.visibility=View.GONE
            }
        }else{
            helper.setText(R.id.time1,"发布日期:"+item.release_date)
            helper.setText(R.id.department,item.law_number)
            helper.setText(R.id.time2,"实施日期:"+item.implement_date)
            helper.setText(R.id.qyy,"适用区域:"+item.scope)
            image.visibility=View.GONE
            ll.visibility=View.GONE
            ll3.visibility=View.VISIBLE
            ll2.visibility=View.VISIBLE
        }
    }
}
