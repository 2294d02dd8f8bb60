/*
 * Binds JJBean entries into econom_item, filling code_name and code_desc from the fields of the
 * same names, and registers no clicks.
 */
package com.dorromex.qibaitong.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.bean.JJBean

class EconomicsAdapter(data: ArrayList<JJBean>) :
        BaseQuickAdapter<JJBean, BaseViewHolder>(R.layout.econom_item, data) {
    override fun convert(helper: BaseViewHolder, item: JJBean) {
        helper.setText(R.id.code_name, item.code_name)
                .setText(R.id.code_desc, item.code_desc)
    }
}
