/*
 * Binds GroupListBean.People members into group_item, with avatar and name, plus either the qunz
 * label or the del control depending on is_admin; taps on del go to the adapter's item-child
 * listener.
 */
package com.dorromex.qibaitong.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.bean.GroupListBean
import com.dorromex.qibaitong.util.XImage

class GroupBeanAdapter(data: ArrayList<GroupListBean.People>) :
        BaseQuickAdapter<GroupListBean.People, BaseViewHolder>(R.layout.group_item, data) {
    override fun convert(helper: BaseViewHolder, item: GroupListBean.People) {
        val qunz = helper.getView<TextView>(R.id.qunz)
        //头像
        val img = helper.getView<ImageView>(R.id.img)

        val del = helper.getView<TextView>(R.id.del)

        // non-admin members get a remove button, the admin gets the owner label
        if (item.is_admin=="0"){
            del.visibility= View.VISIBLE
            qunz.visibility= View.GONE
        }else{
            // Any is_admin value other than "0", null included, takes this branch, which hides del
            // and shows qunz.
            del.visibility= View.GONE
            qunz.visibility= View.VISIBLE
        }

        XImage.headImage(img, item.head_pic, 1)
        helper.setText(R.id.name, item.user_name).addOnClickListener(R.id.del)

    }
}
