/*
 * Draws 27 index letters, A to Z and #, spaced evenly down the view and maps the vertical position
 * of a touch to one of them. Each time a moving finger reaches a new letter, the letter is
 * highlighted, shown in the optional overlay TextView and sent to the listener. Lifting or
 * cancelling clears the highlight, hides the overlay and tells the listener to hide its text.
 * chosen holds the highlighted index and is shared by onTouchEvent and onDraw.
 */
package com.dorromex.qibaitong.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * 城市列表右侧字母索引条: reports the touched letter and shows it in the overlay TextView while touched
 */
class SideCityBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle) {

    interface OnchangeString {
        fun getChangeString(change: String?)
        fun setTextShow(b: Boolean)
    }

    private val letters = arrayOf("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#")
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#666666")
        textAlign = Paint.Align.CENTER
        textSize = 12 * resources.displayMetrics.scaledDensity
    }
    private var chosen = -1
    private var textView: TextView? = null
    private var listener: OnchangeString? = null

    fun setTextView(tv: TextView) {
        textView = tv
    }

    fun setOnChangeLis(l: OnchangeString) {
        listener = l
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Each letter gets an equal slot: a bar 540 px tall gives 20 px per letter.
        val h = height.toFloat() / letters.size
        for (i in letters.indices) {
            paint.color = if (i == chosen) Color.parseColor("#2386E5") else Color.parseColor("#666666")
            // Centred horizontally in its slot; adding a third of the text size lowers the
            // baseline, so the glyph sits near the slot's middle.
            canvas.drawText(letters[i], width / 2f, h * i + h / 2 + paint.textSize / 3, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Clamped, so touches above or below the bar map to A or #. For example, y = 270 on a 540
        // px bar gives 270/540*27 = 13.5, so index 13, "N".
        val i = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
        when (event.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                chosen = -1
                textView?.visibility = GONE
                listener?.setTextShow(false)
            }
            else -> if (i != chosen) {
                chosen = i
                textView?.text = letters[i]
                textView?.visibility = VISIBLE
                listener?.setTextShow(true)
                listener?.getChangeString(letters[i])
            }
        }
        invalidate()
        // Returns true to keep receiving the move and up events of the whole gesture.
        return true
    }
}
