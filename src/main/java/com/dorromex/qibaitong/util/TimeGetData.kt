/*
 * Shows bottom pickers: a year-month-day picker, and single-column option pickers that write the
 * chosen text into an optional TextView or EditText and report the chosen index as a string.
 * getTime2 formats dates as yyyy-MM-dd, both to work out today's parts and to produce the callback
 * result. pvCustomTime holds the built date picker so that the buttons of its custom layout can
 * act on it.
 */
package com.dorromex.qibaitong.util

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.dorromex.qibaitong.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

//操作类 数据显示

class TimeGetData(internal var context: Context) {

    private var pvCustomTime: TimePickerView? = null//日期选择器

    //日期选择器
    @SuppressLint("SimpleDateFormat")
    fun getTimeDate(callBack: TimeCallBack) {
        // Formatting then splitting gives three strings ordered year, month, day.
        val db = getTime2(Date(System.currentTimeMillis())).split("-")//获取当前时间并进行分割
        val year = db[0]//年
        val month = db[1]//月
        val day = db[2]//日
        val selectedDate = Calendar.getInstance()
        // Calendar months start at 0, so month "05" becomes 4; the default is the same day three
        // years back.
        selectedDate.set(year.toInt() - 3, month.toInt() - 1, day.toInt())//设置默认选中时间 -3是当前时间的向前三年
        val startDate = Calendar.getInstance()
        // Because Calendar months start at 0, the month argument 1 here is the second month.
        startDate.set(1901, 1, 23)//设置可选范围的开始日期 固定
        val endDate = Calendar.getInstance()//系统当前时间
        // The end of the range is today, so later dates cannot be chosen.
        endDate.set(year.toInt(), month.toInt() - 1, day.toInt())//系统当前时间

        pvCustomTime = TimePickerBuilder(context, OnTimeSelectListener { date, v ->
            val time = getTime2(date)
            callBack.onSuccess(time)//返回选中时间
        })
            .setDate(selectedDate)
            .setRangDate(startDate, endDate)
            .setLayoutRes(R.layout.pickerview_custom_time, CustomListener { v ->
                val tvfinish = v.findViewById<View>(R.id.tv_finish) as TextView//确定
                val icancel = v.findViewById<View>(R.id.iv_cancel) as TextView//取消

                //设置监听
                //确定
                tvfinish.setOnClickListener {
                    // returnData fires the OnTimeSelectListener with the wheel's date before
                    // dismiss closes the picker. pvCustomTime is read at click time, after build
                    // has assigned it.
                    pvCustomTime?.returnData()
                    pvCustomTime?.dismiss()
                }
                //取消
                icancel.setOnClickListener{pvCustomTime?.dismiss()}
            })
            .setContentTextSize(18)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("", "", "", "时", "分", "秒")
            .setLineSpacingMultiplier(2.5f)
            .setTextXOffset(0, 0, 0, 40, 0, -40)
            .isCenterLabel(false) //是否显示为对齐样式
            .build()
        // The safe call is needed because the field is nullable, although build has just set it.
        pvCustomTime?.show()
    }


    //底部弹窗
    //内容一: 选项选择框
    //参数一: 选择数据集合
    //参数二：绑定的TextView控件所用
    //参数三：回调 返回选中下标
    fun Choose(options1Items: ArrayList<String>, tv_fx: TextView?, callBack: TimeCallBack) {
        val pvOptions = OptionsPickerBuilder(
            context,
            OnOptionsSelectListener { options1, option2, options3, v ->
                //添加监听
                val opt1tx = options1Items[options1] //获取选中项
                if (tv_fx != null) {
                    tv_fx!!.text = opt1tx
                }
                // The index goes out as a string, so choosing the third item sends "2".
                callBack.onSuccess(options1.toString()) // 将选中下标作为回调参数进行传递
            }
        ).setOptionsSelectChangeListener { options1, option2, options3 ->
            //这里是当滑动的时候 OptionsPickerView 里面的方法
        }
            .setCancelText("取消")
            .setSubmitText("完成")
            .build()
        // Null second and third lists leave a single column.
        pvOptions?.setNPicker(options1Items, null, null)
        pvOptions.show()
    }

    //内容一: 选项选择框
    //参数一: 选择数据集合
    //参数二：绑定的EditText控件所用
    //参数三：回调 返回选中下标
    fun Choose2(options1Items: ArrayList<String>, tv_fx: EditText?, callBack: TimeCallBack) {
        val pvOptions = OptionsPickerBuilder(
            context,
            OnOptionsSelectListener { options1, option2, options3, v ->
                //添加监听
                val opt1tx = options1Items[options1] //获取选中项
                if (tv_fx != null) {
                    // EditText takes setText here, since its text property is an Editable.
                    tv_fx!!.setText(opt1tx)
                }
                callBack.onSuccess(options1.toString()) // 将选中下标作为回调参数进行传递
            }
        ).setOptionsSelectChangeListener { options1, option2, options3 ->
            //这里是当滑动的时候 OptionsPickerView 里面的方法
        }
            .setCancelText("取消")
            .setSubmitText("请选择")
            .build()
        pvOptions?.setNPicker(options1Items, null, null)
        pvOptions.show()
    }

    //格式化日期
    @SuppressLint("SimpleDateFormat")
    private fun getTime2(date: Date): String {
        // A new formatter is built on each call and uses the default locale and time zone.
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

}
