/*
 * A lighter base activity with the same hook order as the other bases: layout, initView, optional
 * EventBus registration, initData, then start. It sets no theme, status bar or progress dialog.
 * Its onDestroy calls ImmersionBar destroy and EventBus unregister only when useEventBus returns
 * true.
 */
package com.dorromex.qibaitong.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import com.gyf.barlibrary.ImmersionBar
import org.greenrobot.eventbus.EventBus

abstract class BaseActivity2 : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        //获取布局
        val layoutResID = layoutId()
        //绑定view
        setContentView(layoutResID)

        initView()

        // Registration happens after initView but before initData and start, so subscriber methods
        // can receive events posted from those hooks.
        if (useEventBus()) {
            EventBus.getDefault().register(this)
        }
        //初始化数据
        initData()
        //开始请求
        start()
    }

    //布局id
    abstract fun layoutId(): Int

    //是否使用 EventBus
    open fun useEventBus(): Boolean {
        return false
    }

    //初始化View
    abstract fun initView()

    //初始化ListData
    abstract fun initData()

    //请求数据
    abstract fun start()

    /**
     * 隐藏键盘
     */
    fun hideKeyboard(mContext: Activity) {
        // Exceptions are swallowed, and nothing happens unless a view has focus.
        try {
            val imm = mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (imm.isActive && mContext.currentFocus?.windowToken != null) {
                imm.hideSoftInputFromWindow(mContext.currentFocus?.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS)
            }
        } catch (e: Exception) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (useEventBus()) {
            ImmersionBar.with(this).destroy()
            EventBus.getDefault().unregister(this)
        }
    }
}
