// Stand-in for Android-PickerView (com.bigkoo.pickerview 4.1 API), written from the app's callers
// (TimeGetData, PlanningQueryActivity, MyHandleActivity, GuideActivity, MyFbActivity(2),
// IdentificationCardsActivity(2), AuthenticationActivity): collects the settings of an
// OptionsPickerView. Kotlin, so that the bare build() (TimeGetData, IdentificationCardsActivity)
// compiles next to build<T>().
package com.bigkoo.pickerview.builder

import android.content.Context
import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView

class OptionsPickerBuilder(context: Context, listener: OnOptionsSelectListener) {
    private val options = PickerOptions().apply {
        this.context = context
        optionsSelectListener = listener
    }

    fun setOptionsSelectChangeListener(listener: OnOptionsSelectChangeListener) =
        apply { options.optionsSelectChangeListener = listener }

    fun setCancelText(text: String) = apply { options.textContentCancel = text }

    fun setSubmitText(text: String) = apply { options.textContentConfirm = text }

    fun setTitleText(text: String) = apply { options.textContentTitle = text }

    /** Colour of the line between the bar and the wheels. */
    fun setDividerColor(color: Int) = apply { options.dividerColor = color }

    fun setTextColorCenter(color: Int) = apply { options.textColorCenter = color }

    fun setContentTextSize(sizeSp: Int) = apply { options.textSizeContent = sizeSp }

    fun <T> build(): OptionsPickerView<T> = OptionsPickerView(options)

    @JvmName("buildDefault")
    fun build(): OptionsPickerView<Any?> = OptionsPickerView(options)
}
