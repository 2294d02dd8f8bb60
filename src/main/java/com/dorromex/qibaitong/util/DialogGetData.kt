/*
 * Builds and shows modal confirmation and notice dialogs from inflated layouts. Each method
 * inflates its own layout, fills in text, wraps it in a new AlertDialog with a transparent window
 * background and shows it at once. A confirm view dismisses the dialog and then calls
 * DialogCallBack.onConfirm, while a cancel or close view only dismisses it. The only state shared
 * between calls is the context; every call creates a fresh dialog, and a few methods also write
 * flags through PreferenceUtils.
 */
package com.dorromex.qibaitong.util

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorromex.qibaitong.R
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Builds the app's custom confirmation dialogs
 */
class DialogGetData {

    /**
     * Used to inflate layouts, build every dialog and load checkbox drawables; since show() needs
     * a window to attach to, this should be an Activity context rather than the application
     * context.
     */
    internal var context: Context

    constructor(context: Context) {
        this.context = context
    }

    /**
     * Yes/no dialog whose text is the caller's message; only the yes view runs the callback.
     */
    fun getDialogDate(callBack: DialogCallBack, message: String) {

        val view = LayoutInflater.from(context).inflate(R.layout.item_customts, null)
        val tvYes = view.findViewById<View>(R.id.tv_yes) as TextView
        val tvNo = view.findViewById<View>(R.id.tv_no) as TextView
        val tvTitle = view.findViewById<View>(R.id.tv_title) as TextView
        tvTitle.text = message
        val dialog = AlertDialog.Builder(context).create()
        val window = dialog.window
        // A transparent window background lets the inflated layout's own background and shape show
        // instead of the default dialog frame.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setView(view)
        // Dismisses before the callback, so the dialog is already closing when onConfirm runs,
        // even if onConfirm opens another dialog.
        tvYes.onClick {
            dialog.dismiss()
            callBack.onConfirm()
        }
        tvNo.onClick {
            dialog?.dismiss()
        }
        dialog.show()
    }

    /**
     * Same yes/no flow as getDialogDate, but all text comes from the item_customts2 layout itself.
     */
    fun getDialogDate2(callBack: DialogCallBack) {

        val view = LayoutInflater.from(context).inflate(R.layout.item_customts2, null)
        val tvYes = view.findViewById<View>(R.id.tv_yes) as TextView
        val tvNo = view.findViewById<View>(R.id.tv_no) as TextView

        val dialog = AlertDialog.Builder(context).create()
        val window = dialog.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setView(view)
        tvYes.onClick {
            dialog.dismiss()
            callBack.onConfirm()
        }
        tvNo.onClick {
            dialog?.dismiss()
        }
        dialog.show()
    }

    /**
     * Notice-only dialog: it has no callback, and its single view just closes it.
     */
    fun getDialogDatePay(str: String) {

        val view = LayoutInflater.from(context).inflate(R.layout.item_pay, null)
        val tvNo = view.findViewById<View>(R.id.tv_no) as TextView
        val tvTitle = view.findViewById<View>(R.id.tv_title) as TextView
        // The argument is pasted in as a percentage figure, so passing "20" puts "20%" into the
        // notice; nothing checks that it is numeric.
        tvTitle.text = "温馨提示：订单生成后，如因您个人的原因（包括涉及色情、暴力、政治等违法违规内容）而造成订单取消，您会因此被扣除订单金额的"+str+"%作为违约金补偿给服务达人，平台不收取任何费用。"


        val dialog = AlertDialog.Builder(context).create()
        val window = dialog.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setView(view)
        tvNo.onClick {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Yes/no dialog using the item_sh2 layout, with no text set from code.
     */
    fun getDialogDateSH2(callBack: DialogCallBack) {

        val view = LayoutInflater.from(context).inflate(R.layout.item_sh2, null)
        val tvYes = view.findViewById<View>(R.id.tv_yes) as TextView
        val tvNo = view.findViewById<View>(R.id.tv_no) as TextView

        val dialog = AlertDialog.Builder(context).create()
        val window = dialog.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setView(view)
        tvYes.onClick {
            dialog.dismiss()
            callBack.onConfirm()
        }
        tvNo.onClick {
            dialog?.dismiss()
        }
        dialog.show()
    }

    /**
     * Like getDialogDateSH2, but confirming also stores a flag before the callback runs.
     */
    fun getDialogDateSH(callBack: DialogCallBack) {

        val view = LayoutInflater.from(context).inflate(R.layout.item_sh, null)
        val tvYes = view.findViewById<View>(R.id.tv_yes) as TextView
        val tvNo = view.findViewById<View>(R.id.tv_no) as TextView

        val dialog = AlertDialog.Builder(context).create()
        val window = dialog.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setView(view)
        tvYes.onClick {
            dialog.dismiss()
            // Written before onConfirm, so the callback already sees "tixing" as 1; cancelling
            // leaves the stored value unchanged.
            PreferenceUtils.putInt("tixing",1)
            callBack.onConfirm()
        }
        tvNo.onClick {
            dialog?.dismiss()
        }
        dialog.show()
    }

    /**
     * Two-text variant: message fills tv_title and title fills tv_title2.
     */
    fun getDialogDate4(callBack: DialogCallBack, message: String, title: String) {

        val view = LayoutInflater.from(context).inflate(R.layout.item_customts4, null)
        val tvYes = view.findViewById<View>(R.id.tv_yes) as TextView
        val tvNo = view.findViewById<View>(R.id.tv_no) as TextView
        val tvTitle = view.findViewById<View>(R.id.tv_title) as TextView
        val tvTitle2 = view.findViewById<View>(R.id.tv_title2) as TextView
        tvTitle.text = message
        tvTitle2.text = title
        val dialog = AlertDialog.Builder(context).create()
        val window = dialog.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setView(view)
        tvYes.onClick {
            dialog.dismiss()
            callBack.onConfirm()
        }
        tvNo.onClick {
            dialog?.dismiss()
        }
        dialog.show()
    }

    fun getDialogDate8(callBack: DialogCallBack, message: String) {

        val view = LayoutInflater.from(context).inflate(R.layout.item_customts8, null)
        val tvYes = view.findViewById<View>(R.id.tv_yes) as TextView
        val tvNo = view.findViewById<View>(R.id.tv_no) as TextView
        val tvTitle = view.findViewById<View>(R.id.tv_title) as TextView
        // Wraps the amount in a fixed sentence ending in the currency unit, so "12.5" is shown as
        // an amount of 12.5元.
        tvTitle.text = "即将从你的账户余额中扣除$message" + "元"
        val dialog = AlertDialog.Builder(context).create()
        val window = dialog.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setView(view)
        tvYes.onClick {
            dialog.dismiss()
            callBack.onConfirm()
        }
        tvNo.onClick {
            dialog?.dismiss()
        }
        dialog.show()
    }

    /**
     * Shares item_customts8 with getDialogDate8 but shows the message exactly as passed, without
     * the fixed wrapping text.
     */
    fun getDialogDate11(callBack: DialogCallBack, message: String) {

        val view = LayoutInflater.from(context).inflate(R.layout.item_customts8, null)
        val tvYes = view.findViewById<View>(R.id.tv_yes) as TextView
        val tvNo = view.findViewById<View>(R.id.tv_no) as TextView
        val tvTitle = view.findViewById<View>(R.id.tv_title) as TextView
        tvTitle.text = message
        val dialog = AlertDialog.Builder(context).create()
        val window = dialog.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setView(view)
        tvYes.onClick {
            dialog.dismiss()
            callBack.onConfirm()
        }
        tvNo.onClick {
            dialog?.dismiss()
        }
        dialog.show()
    }
    /**
     * Confirmation dialog with a checkbox-style toggle whose state is written to preferences on
     * every tap.
     */
    fun getDialogDate3(callBack: DialogCallBack) {

        val view = LayoutInflater.from(context).inflate(R.layout.flower, null)
        val tvYes = view.findViewById<View>(R.id.tv_yes) as TextView
        val tx = view.findViewById<View>(R.id.tx) as TextView
        val ivDel = view.findViewById<View>(R.id.iv_del) as ImageView
        val num = view.findViewById<View>(R.id.num) as TextView
        // The cost figure comes from the stored "rose_value" string.
        num.text="消耗"+PreferenceUtils.getString("rose_value")+"金豆"
        // Always starts unchecked, whatever "flower" was stored before, so the first tap sets
        // state to 1 and stores 1, and a second tap returns both to 0.
        var state = 0
        tx.onClick {
            // Flips between 0 and 1, and each branch keeps the stored flag and the icon in step.
            state = 1 - state
            if (state == 1) {
                PreferenceUtils.putInt("flower",1)
                DrawableUtils.setTextImage(context, R.mipmap.ico_checkbox_s, tx, 0)
            } else {
                PreferenceUtils.putInt("flower",0)
                DrawableUtils.setTextImage(context, R.mipmap.ico_checkbox_n, tx, 0)
            }
        }
        val dialog = AlertDialog.Builder(context).create()
        val window = dialog.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setView(view)
        tvYes.onClick {
            dialog.dismiss()
            callBack.onConfirm()
        }
        // Closing with the delete icon skips the callback, but any "flower" value written by the
        // toggle stays stored.
        ivDel.onClick {
            dialog.dismiss()
        }
        dialog.show()
    }

}
