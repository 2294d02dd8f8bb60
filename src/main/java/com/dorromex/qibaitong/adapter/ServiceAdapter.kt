/*
 * Fills each service_item row with an FwBean9's agency_name and its labelled contacts_mobile and
 * agency_address. Taps on the copy view are routed as child clicks, so their effect is left to the
 * adapter's item-child click listener.
 */
package com.dorromex.qibaitong.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.bean.FwBean9

class ServiceAdapter(data: ArrayList<FwBean9>) :BaseQuickAdapter<FwBean9,BaseViewHolder>(R.layout.service_item,data){

    override fun convert(helper: BaseViewHolder, item: FwBean9) {
        helper.setText(R.id.name,item.agency_name)
        helper.setText(R.id.phone,"联系电话:"+item.contacts_mobile)
        helper.setText(R.id.adress,"所在地址:"+item.agency_address)
            .addOnClickListener(R.id.copy)

    }
}
