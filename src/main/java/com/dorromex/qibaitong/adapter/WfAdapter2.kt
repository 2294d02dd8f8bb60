/*
 * Writes the exemption_content, exemption_conditions and exemption_link strings of each HmqdBean
 * into same-named views in wf_item2. The link is plain text, with no click target registered.
 */
package com.dorromex.qibaitong.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.bean.HmqdBean

class WfAdapter2(data: java.util.ArrayList<HmqdBean>) :
    BaseQuickAdapter<HmqdBean, BaseViewHolder>(R.layout.wf_item2, data) {

    override fun convert(helper: BaseViewHolder, item: HmqdBean) {
        helper.setText(R.id.exemption_content, item.exemption_content)
        helper.setText(R.id.exemption_conditions, item.exemption_conditions)
        helper.setText(R.id.exemption_link, item.exemption_link)
    }
}
