/*
 * Shows each SortHjBean as a tab_item cell holding module_img and module_name.
 */
package com.dorromex.qibaitong.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.bean.SortHjBean
import com.dorromex.qibaitong.util.XImage

class TabAdapter(data: java.util.ArrayList<SortHjBean>) :
    BaseQuickAdapter<SortHjBean, BaseViewHolder>(R.layout.tab_item, data) {

    override fun convert(helper: BaseViewHolder, item: SortHjBean) {
        helper.layoutPosition

        val view = helper.getView<ImageView>(R.id.imgs)
        // module_name goes into cfzl, the same id Tab2SortAdapter uses for its category name.
        helper.setText(R.id.cfzl, item.module_name)
        XImage.loadImage(view,item.module_img,1)

    }
}
