/*
 * Hands out one lazily created shared instance. Each of its methods builds a fresh TimeGetData for
 * the given context and forwards to the date picker or to one of the single-column option pickers.
 * Results come back through TimeCallBack.
 */
package com.dorromex.qibaitong.util

import android.content.Context
import android.widget.EditText
import android.widget.TextView

//时间选择

class TimeCheckUtils() {

    companion object {
        //单例 方便使用
        private var utils: TimeCheckUtils? = null

        /**
         * The first call creates the instance and later calls return the same one.
         */
        fun newInstance(): TimeCheckUtils {
            if (utils == null) {
                utils = TimeCheckUtils()
            }
            return utils as TimeCheckUtils
        }
    }

    //调用该方法 参数一 上下文 参数二 返回时间
    fun getTime(cotext: Context, callBack: TimeCallBack) {

        // A new TimeGetData per call means each picker keeps its own pvCustomTime.
        TimeGetData(cotext).getTimeDate(callBack)
    }

    //调用该方法 选项选择
/*    参数一: 上下文
    参数二：选择数据集合
    参数三：绑定的TextView控件所用
    参数四：从回调中取出选中下标*/
    fun getChoose(cotext: Context, options1Items: ArrayList<String>, tv_fx: TextView?, callBack: TimeCallBack) {

        TimeGetData(cotext).Choose(options1Items, tv_fx, callBack)
    }

    /**
     * Same as getChoose, but the chosen text is written into an EditText.
     */
    fun getChoose2(cotext: Context, options1Items: ArrayList<String>, tv_fx3: EditText?, callBack: TimeCallBack) {

        TimeGetData(cotext).Choose2(options1Items, tv_fx3, callBack)
    }

}
