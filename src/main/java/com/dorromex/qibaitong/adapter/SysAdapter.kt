/*
 * Binds each SysBean3 to a sys_item row with title, time and description, plus a ckxq view
 * registered as a child click target.
 */
package com.dorromex.qibaitong.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.bean.SysBean3

class SysAdapter(data: java.util.ArrayList<SysBean3>) :
    BaseQuickAdapter<SysBean3, BaseViewHolder>(R.layout.sys_item, data) {

    override fun convert(helper: BaseViewHolder, item: SysBean3) {
        val view=helper.getView<TextView>(R.id.ckxq)
        // Only type "1" hides ckxq, and any other type shows it. A hidden view can't be tapped, so
        // type "1" rows never reach the child-click listener.
        if(item.type=="1"){
            view.visibility= View.GONE
        }else{
            view.visibility= View.VISIBLE
        }
        helper.setText(R.id.title, item.title)
            .setText(R.id.time, item.add_time)
            .setText(R.id.description, item.description)
            .addOnClickListener(R.id.ckxq)
    }
}
