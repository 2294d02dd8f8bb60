/*
 * Binds each QyBean to a qy_item row with name, industry and establish_time, plus a chat button
 * whose taps are delivered as a child click.
 */
package com.dorromex.qibaitong.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.bean.QyBean

class QyAdapter(data: ArrayList<QyBean>) :BaseQuickAdapter<QyBean,BaseViewHolder>(R.layout.qy_item,data){

    override fun convert(helper: BaseViewHolder, item: QyBean) {
        val chart=helper.getView<TextView>(R.id.chart)
        // is_chat 0 hides the chat button; any other value shows it.
        if (item.is_chat==0){
            chart.visibility=View.GONE
        }else{
            chart.visibility=View.VISIBLE
        }
        helper.setText(R.id.bt, item.name)
        helper.setText(R.id.rens, item.industry)
        helper.setText(R.id.hj,"成立日期："+item.establish_time)
            .addOnClickListener(R.id.chart)
    }
}
