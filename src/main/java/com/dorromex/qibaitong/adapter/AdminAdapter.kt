/*
 * Lists JiBean entries in admin_item, with name in sp and add_time in time, and registers del so
 * that taps on it reach the adapter's item-child click listener with the row position.
 */
package com.dorromex.qibaitong.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.bean.JiBean

class AdminAdapter (data: ArrayList<JiBean>):BaseQuickAdapter<JiBean, BaseViewHolder>(R.layout.admin_item,data){

    override fun convert(helper: BaseViewHolder, item: JiBean) {
        helper.setText(R.id.sp, item.name)
                .setText(R.id.time,item.add_time)
                .addOnClickListener(R.id.del)


    }

}
