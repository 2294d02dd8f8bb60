/*
 * Binds SeachBean2 results into adress_item, putting adress into name and adr into detal; no child
 * clicks are registered, so row taps rely on the adapter's item click listener.
 */
package com.dorromex.qibaitong.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.bean.SeachBean2

class AdressAdapter(data: ArrayList<SeachBean2>) :
        BaseQuickAdapter<SeachBean2, BaseViewHolder>(R.layout.adress_item,data){
    override fun convert(helper: BaseViewHolder, item: SeachBean2) {
        helper.setText(R.id.name,item.adress)
                .setText(R.id.detal,item.adr)
    }
}
