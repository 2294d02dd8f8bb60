/*
 * Binds each SqHomeBean.Company to a qy_item row with name, industry and founding date, plus a
 * chart view whose taps reach the child-click listener.
 */
package com.dorromex.qibaitong.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.bean.SqHomeBean

class Tab3Adapter2(data: java.util.ArrayList<SqHomeBean.Company>) :
    BaseQuickAdapter<SqHomeBean.Company, BaseViewHolder>(R.layout.qy_item, data) {

    override fun convert(helper: BaseViewHolder, item: SqHomeBean.Company) {
        val view =helper.getView<TextView>(R.id.chart)
        // Only an is_chat of exactly "0" hides chart. Any other value shows it, and both branches
        // run so recycled rows reset.
        if(item.is_chat=="0"){
            view.visibility= View.GONE
        }else {
            view.visibility = View.VISIBLE
        }
        helper.setText(R.id.title, item.name)
            .setText(R.id.rens, item.industry)
            .setText(R.id.hj, "成立日期："+item.establish_time)
            .addOnClickListener(R.id.chart)

    }
}
