/*
 * Lists each DetailAllBean.File by its file_name in a wj_item row. No other field is shown and no
 * child click targets are registered.
 */
package com.dorromex.qibaitong.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.bean.DetailAllBean

class WjAdapter(data: java.util.ArrayList<DetailAllBean.File>) :
    BaseQuickAdapter<DetailAllBean.File, BaseViewHolder>(R.layout.wj_item, data) {

    override fun convert(helper: BaseViewHolder, item: DetailAllBean.File) {

        helper.setText(R.id.title, item.file_name)
    }
}
