/*
 * Binds each SqBean6 to an sq_item row with its picture, name, description and add_time, and hides
 * the create view when state is the string "1".
 */
package com.dorromex.qibaitong.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.bean.SqBean6
import com.dorromex.qibaitong.util.XImage

class SqAdapter(data: java.util.ArrayList<SqBean6>) :
    BaseQuickAdapter<SqBean6, BaseViewHolder>(R.layout.sq_item, data) {

    override fun convert(helper: BaseViewHolder, item: SqBean6) {
        val view = helper.getView<ImageView>(R.id.img)
        val view2 = helper.getView<TextView>(R.id.create)
        // state is compared as a string, so only exactly "1" hides the view. Any other value shows
        // it, and both branches run so recycled rows are reset.
        if (item.state == "1") {
            view2.visibility = View.GONE
        } else {
            view2.visibility = View.VISIBLE
        }
        XImage.loadImage(view, item.pic, 1)
        helper.setText(R.id.title, item.name)
            .setText(R.id.description, item.desc)
            .setText(R.id.time, item.add_time)
    }
}
