/*
 * Binds each WfmBean to a wf_item row with character, waste_name and waste_code, and shows the
 * huom image only for exempt entries.
 */
package com.dorromex.qibaitong.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.bean.WfmBean

class WfAdapter(data: java.util.ArrayList<WfmBean>) :
    BaseQuickAdapter<WfmBean, BaseViewHolder>(R.layout.wf_item, data) {

    override fun convert(helper: BaseViewHolder, item: WfmBean) {
        val view = helper.getView<ImageView>(R.id.huom)
        // Only an is_exempt of the string "1" shows huom. Any other value hides it, and both
        // branches run so recycled rows don't keep the marker.
        if (item.is_exempt == "1") {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }

        helper.setText(R.id.character, item.character)
        helper.setText(R.id.waste_name, item.waste_name)
        helper.setText(R.id.waste_code, item.waste_code)

    }
}
