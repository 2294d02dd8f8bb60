/*
 * Builds the same inflated tab view as NativeTabButton, with a selected and an unselected icon and
 * a title coloured color_main or color_text. Its container's click listener has an empty body, so
 * the icon and colour change only when setSelectedButton is called. setIndex stores an index that
 * no method in this class reads.
 */
package com.dorromex.qibaitong.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorromex.qibaitong.R

class NativeTabButton2
@JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : FrameLayout(mContext, attrs, defStyle) {
    private var mSelectedImg: Drawable? = null//选中的图片
    private var mUnselectedImg: Drawable? = null//未选中的图片
    private val mImage: ImageView
    private val mTitle: TextView
    private var mIndex = 0

    init {
        val layoutInflater = mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.layout_native_tab_button, this, true)

        val layout = findViewById<View>(R.id.tab_btn_container) as ConstraintLayout
        mImage = findViewById<View>(R.id.tab_btn_default) as ImageView
        mTitle = findViewById<View>(R.id.tab_btn_title) as TextView

        layout.setOnClickListener {
        }
    }

    /**
     * 设置当前对象的 index
     */
    fun setIndex(index: Int) {
        mIndex = index
    }

    /**
     * 设置没有选中的图片
     */
    fun setUnselectedImage(img: Drawable) {
        mUnselectedImg = img
    }

    /**
     * 设置选中的图片
     */
    fun setSelectedImage(img: Drawable) {
        mSelectedImg = img
    }

    private fun setSelectedColor(bool: Boolean) {
        if (bool) {
            mTitle.setTextColor(getResources().getColor(com.dorromex.qibaitong.R.color.color_main));
        } else {
            mTitle.setTextColor(getResources().getColor(com.dorromex.qibaitong.R.color.color_text));
        }
    }

    /**
     * 设置是否是选中样式
     *
     * @param bool :如果 true 设置成选中的, false 设置成没有选中的
     */
    fun setSelectedButton(bool: Boolean?) {
        // Null skips the colour change, but the branch below still shows the unselected icon.
        if (bool != null) {
            setSelectedColor(bool)
        }
        if (bool == true) {
            // Shows null, and so clears the icon, when no selected drawable was set.
            mImage!!.setImageDrawable(mSelectedImg)
        } else {
            mImage!!.setImageDrawable(mUnselectedImg)
        }
    }

    /**
     * 设置标题
     */
    fun setTitle(title: String) {
        mTitle!!.text = title
    }
}
