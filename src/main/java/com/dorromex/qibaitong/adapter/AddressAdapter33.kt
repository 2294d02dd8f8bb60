/*
 * Binds AddressBean2 rows into adr_item3 with region_name in tv_text, colored #E1251B when state
 * is 1 and #333333 otherwise.
 */
package com.dorromex.qibaitong.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.bean.AddressBean2
import org.jetbrains.anko.textColor

class AddressAdapter33(data: ArrayList<AddressBean2>) :
        BaseQuickAdapter<AddressBean2, BaseViewHolder>(R.layout.adr_item3, data) {
    override fun convert(helper: BaseViewHolder?, item: AddressBean2?) {
        var textView = helper?.getView<TextView>(R.id.tv_text)

        // The color is assigned on every bind, so a reused row loses an earlier highlight, and a
        // null item or state falls to the #333333 branch.
        if (item?.state == 1) {
            textView?.textColor = Color.parseColor("#E1251B")

        } else {
            textView?.textColor = Color.parseColor("#333333")

        }

        helper?.setText(R.id.tv_text, item?.region_name)

    }

}
