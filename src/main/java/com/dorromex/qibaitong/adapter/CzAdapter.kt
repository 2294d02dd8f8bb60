/*
 * Renders each CzBean.Cz entry in cz_item as one money label whose text color and background are
 * chosen by state.
 */
package com.dorromex.qibaitong.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.bean.CzBean
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

class CzAdapter (data: ArrayList<CzBean.Cz>):BaseQuickAdapter<CzBean.Cz, BaseViewHolder>(R.layout.cz_item,data){

    override fun convert(helper: BaseViewHolder, item: CzBean.Cz) {
            var text:TextView=helper.getView(R.id.money)
              // A state of 1 gives #FF2D7E on bg_10ll, and any other value gives #808080 on
              // bg_10f8; both branches set both properties, so recycled rows reset.
              if (item.state==1){
                  text.textColor = Color.parseColor("#FF2D7E")
                  text.backgroundResource = R.drawable.bg_10ll
              }else{
                  text.textColor = Color.parseColor("#808080")
                  text.backgroundResource = R.drawable.bg_10f8
              }
           // The text is money followed by 币, so a money of 50 shows 50币.
           helper.setText(R.id.money,"${item.money}币")
    }
}
