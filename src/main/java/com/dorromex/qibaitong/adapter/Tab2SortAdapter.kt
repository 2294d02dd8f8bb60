/*
 * Shows each Tab2Bean.CommunityCategory in a tab2_sort cell as an icon above its cat_name.
 */
package com.dorromex.qibaitong.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.bean.Tab2Bean
import com.dorromex.qibaitong.util.XImage

class Tab2SortAdapter(data: java.util.ArrayList<Tab2Bean.CommunityCategory>) :
    BaseQuickAdapter<Tab2Bean.CommunityCategory, BaseViewHolder>(R.layout.tab2_sort, data) {

    /**
     * Both parameters are nullable, so every access is safe-called. A null item falls through to
     * the else branch and passes a null URL to XImage.
     */
    override fun convert(helper: BaseViewHolder?, item: Tab2Bean.CommunityCategory?) {
        val view= helper?.getView<ImageView>(R.id.image)
        // Categories "-1" and "-2" use bundled icons; the rest load from the server
        when(item?.community_cid){
            "-1"-> view?.setImageResource(R.mipmap.community_icon06)
            "-2"-> view?.setImageResource(R.mipmap.community_icon07)
            else-> XImage.loadImage(view, item?.pic_url,1)
        }
        // cat_name is set after the icon on every bind, whichever branch chose the icon.
        helper?.setText(R.id.cfzl,item?.cat_name)
    }
}
