/*
 * Binds QylistBrena entries into enterprise_item, showing name and the status string exactly as
 * given, with no mapping of status values and no click wiring.
 */
package com.dorromex.qibaitong.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.bean.QylistBrena

class EnterpriseAdapter(data: ArrayList<QylistBrena>) :
        BaseQuickAdapter<QylistBrena, BaseViewHolder>(R.layout.enterprise_item, data) {
    override fun convert(helper: BaseViewHolder, item: QylistBrena) {
        helper.setText(R.id.name, item.name)
                .setText(R.id.Status, item.status)
    }
}
