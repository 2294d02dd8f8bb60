/*
 * Binds AllBean.Child replies into the same detail2_item layout that the top-level comment list
 * uses, filling only avatar, name, text and time, and always hiding hb. The delete control shows
 * only for replies whose user_id matches the logged-in user, and its taps go to the adapter's
 * item-child listener.
 */
package com.dorromex.qibaitong.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.bean.AllBean
import com.dorromex.qibaitong.util.LoginUtils
import com.dorromex.qibaitong.util.XImage

class DialogAdapter(data: ArrayList<AllBean.Child>) :
        BaseQuickAdapter<AllBean.Child, BaseViewHolder>(R.layout.detail2_item, data) {
    override fun convert(helper: BaseViewHolder, item: AllBean.Child) {
        val img = helper.getView<ImageView>(R.id.img)
        //删除
        val shanc = helper.getView<TextView>(R.id.shanc)

        val hb = helper.getView<TextView>(R.id.hb)
        hb.visibility=View.GONE


        if (item.user_id == LoginUtils.getUser()?.user_id) {
            shanc.visibility = View.VISIBLE
        } else {
            shanc.visibility = View.GONE
        }





        XImage.headImage(img, item.head_pic, 1)
        // llp, pl2 and all are never set here, so they show as the layout defines them.
        helper.setText(R.id.name, item.user_name)
                .setText(R.id.loua, item.comment)
                .setText(R.id.time, item.add_time)
                .addOnClickListener(R.id.shanc)








    }
}
