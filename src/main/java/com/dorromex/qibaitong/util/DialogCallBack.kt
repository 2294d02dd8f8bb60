/*
 * Listener with a single method, onConfirm, for a dialog's confirm action.
 */
package com.dorromex.qibaitong.util

/**
 * 对话框确定按钮回调 (tv_yes)
 */
interface DialogCallBack {
    fun onConfirm()
}
