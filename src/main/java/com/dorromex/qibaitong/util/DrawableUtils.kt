/*
 * Puts a drawable beside a TextView's text, on the side chosen by position.
 */
package com.dorromex.qibaitong.util

import android.content.Context
import android.widget.TextView

object DrawableUtils {
    fun setTextImage(context: Context,image:Int,textView: TextView,position:Int){
        val drawable = context.resources.getDrawable(image)
        // setCompoundDrawables needs bounds already set, so the drawable's minimum size is applied
        // first. A position outside 0 to 3 sets no drawable.
        drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        when(position){
        //左
        0->textView.setCompoundDrawables(drawable,null,null,null)
        //上
        1->textView.setCompoundDrawables(null,drawable,null,null)
        //右
        2-> textView.setCompoundDrawables(null,null, drawable, null)
        //下
        3-> textView.setCompoundDrawables(null,null, null, drawable)
        }
    }
}
