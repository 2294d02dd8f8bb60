/*
 * A dialog callback whose confirm passes a value of type T back.
 */
package com.dorromex.qibaitong.util

interface DialogMoreCallBack<in T> {
    /**
     * 确定按钮回调
     */
    fun onConfirm(str:T)
    /**
     * 取消按钮回调
     */
    fun onCancle()
}
