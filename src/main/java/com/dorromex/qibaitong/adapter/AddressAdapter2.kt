/*
 * Binds AddressBean2 rows into adr_item2, putting region_name in tv_text and coloring it #E1251B
 * when state is 1, or #999999 otherwise.
 */
package com.dorromex.qibaitong.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.bean.AddressBean2
import org.jetbrains.anko.textColor

class AddressAdapter2(data: ArrayList<AddressBean2>) :
        BaseQuickAdapter<AddressBean2, BaseViewHolder>(R.layout.adr_item2, data) {
    override fun convert(helper: BaseViewHolder?, item: AddressBean2?) {
        val textView = helper?.getView<TextView>(R.id.tv_text)
        // A null item gives a null state, so it takes the #999999 branch. Both branches set a
        // color, so a recycled row never keeps the highlight of the item it showed before.
        if (item?.state == 1) {
            textView?.textColor = Color.parseColor("#E1251B")
        } else {
            textView?.textColor = Color.parseColor("#999999")
        }
        helper?.setText(R.id.tv_text, item?.region_name)
    }
}
