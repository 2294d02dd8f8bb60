/*
 * Binds a PListBean comment into detail2_item: avatar, name, text and time, a preview of up to two
 * replies taken from child, and a delete control shown only to the comment's author. The child_num
 * string decides how many preview lines appear and whether the all link is shown. Taps on all, hb
 * and shanc go to the adapter's item-child click listener, where the host reads the row position.
 */
package com.dorromex.qibaitong.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.bean.PListBean
import com.dorromex.qibaitong.util.LoginUtils
import com.dorromex.qibaitong.util.XImage

class Deatil2Adapter(data: ArrayList<PListBean>) :
        BaseQuickAdapter<PListBean, BaseViewHolder>(R.layout.detail2_item, data) {
    override fun convert(helper: BaseViewHolder, item: PListBean) {
        val img = helper.getView<ImageView>(R.id.img)
        //删除
        val shanc = helper.getView<TextView>(R.id.shanc)
        val llp = helper.getView<LinearLayout>(R.id.llp)
        val pl2 = helper.getView<TextView>(R.id.pl2)
        var all = helper.getView<TextView>(R.id.all)
        // A null or blank child_num hides the whole reply block llp.
        if (item.child_num==null||item.child_num!!.isBlank()){
            llp.visibility=View.GONE
        }else{
            all.text="共${item.child_num}条回复"
            // The match is on the exact string, so "3" or "12" go to else, and so does "01".
            when (item.child_num) {
                "0" -> {
                    llp.visibility=View.GONE
                }
                "1" -> {
                    llp.visibility=View.VISIBLE
                    helper.setText(R.id.pl1, item.child!![0].user_name + ":" + item.child!![0].comment)
                    pl2.visibility=View.GONE
                    all.visibility=View.GONE
                }
                "2" -> {
                    // When child_num is "2" or higher, child[0] and child[1] are both read, so
                    // child must hold at least two entries.
                    helper.setText(R.id.pl1, item.child!![0].user_name + ":" + item.child!![0].comment).setText(R.id.pl2, item.child!![1].user_name + ":" + item.child!![1].comment)
                    llp.visibility=View.VISIBLE
                    pl2.visibility=View.VISIBLE
                    all.visibility=View.GONE
                }
                else -> {
                    helper.setText(R.id.pl1, item.child!![0].user_name + ":" + item.child!![0].comment).setText(R.id.pl2, item.child!![1].user_name + ":" + item.child!![1].comment)
                    llp.visibility=View.VISIBLE
                    pl2.visibility=View.VISIBLE
                    all.visibility=View.VISIBLE

                }
            }
        }

        // The check against the logged-in user's user_id runs on every bind, so shanc is reset on
        // recycled rows.
        if (item.user_id == LoginUtils.getUser()?.user_id) {
            shanc.visibility = View.VISIBLE
        } else {
            shanc.visibility = View.GONE
        }


        XImage.headImage(img, item.head_pic, 1)
        helper.setText(R.id.name, item.user_name)
                .setText(R.id.loua, item.comment)
                .setText(R.id.time, item.add_time).addOnClickListener(R.id.all)
                .addOnClickListener(R.id.hb)
                .addOnClickListener(R.id.shanc)








    }
}
