/*
 * Shows each HomeTobBean.Module as a tab2_sort cell with its image and module_name.
 */
package com.dorromex.qibaitong.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.bean.HomeTobBean
import com.dorromex.qibaitong.util.XImage

class HomeSortAdapter(data: ArrayList<HomeTobBean.Module>) :BaseQuickAdapter<HomeTobBean.Module,BaseViewHolder>(R.layout.tab2_sort,data){

    /**
     * helper is nullable here, so a null holder makes image null, which is still passed to
     * XImage.loadImage, and setText is skipped.
     */
    override fun convert(helper: BaseViewHolder?, item: HomeTobBean.Module) {
        val image=helper?.getView<ImageView>(R.id.image)
        XImage.loadImage(image,item.module_img,1)
        helper?.setText(R.id.cfzl,item.module_name)
    }

}
