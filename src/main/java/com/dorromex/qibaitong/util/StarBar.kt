package com.dorromex.qibaitong.util

import android.content.Context
import android.util.AttributeSet
import android.widget.RatingBar

/**
 * 服务评价的星级 (activity_fw): selectNumber is the number of stars chosen.
 */
class StarBar(context: Context, attrs: AttributeSet?) : RatingBar(context, attrs) {
    val selectNumber: Int
        get() = rating.toInt()
}
