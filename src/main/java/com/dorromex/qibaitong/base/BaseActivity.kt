/*
 * Base screen for activities. onCreate applies the app theme and a status bar with dark icons,
 * sets the subclass layout, and calls initView. It then builds a spinner progress dialog,
 * optionally registers with EventBus, and finally calls initData and start. Subclasses supply the
 * layout and those three hooks and rely on that order. onResume reinitialises the status bar on
 * EMUI 3.x, and onDestroy releases the ImmersionBar and the EventBus registration.
 */
package com.dorromex.qibaitong.base

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import com.gyf.barlibrary.ImmersionBar
import com.gyf.barlibrary.OSUtils
import com.dorromex.qibaitong.R
import org.greenrobot.eventbus.EventBus

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Created only after initView returns, so it is still null inside initView and safe calls on
     * it there do nothing.
     */
    var dialog_main: ProgressDialog? = null
    /**
     * A public field starting at 1; getP and setP also give Java callers accessor methods.
     */
    @JvmField var p = 1
    fun getP() = p
    fun setP(p: Int) { this.p = p }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTheme(R.style.AppTheme)
        //沉浸式状态栏
        ImmersionBar.with(this).statusBarDarkFont(true).flymeOSStatusBarFontColor(R.color.black).init()

        //获取布局
        val layoutResID = layoutId()
        //绑定view
        setContentView(layoutResID)

        initView()

        dialog_main = ProgressDialog(this)
        dialog_main?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog_main?.setCanceledOnTouchOutside(false)
        dialog_main?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        dialog_main?.setMessage("请等待...")

        // useEventBus must return the same value here and in onDestroy so that register and
        // unregister pair up. EventBus register throws if the subclass has no @Subscribe methods.
        if (useEventBus()) {
            EventBus.getDefault().register(this)
        }
        //初始化数据
        initData()
        //开始请求
        start()
    }

    /**
     * Every resource lookup replaces the configuration with defaults, a font scale of 1.0 among
     * them, before returning. As a result, system settings such as an enlarged font are not
     * applied to this activity's resources.
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        val configuration = Configuration()
        configuration.setToDefaults()//设置默认
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return resources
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
        // Any exception from the input method service is swallowed, so the call never fails the
        // caller.
        try {
            val imm = mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hides the keyboard only when an input method is active and some view currently holds
            // focus with a window token.
            if (imm.isActive && mContext.currentFocus?.windowToken != null) {
                imm.hideSoftInputFromWindow(mContext.currentFocus?.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS)
            }
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        if (OSUtils.isEMUI3_x()) {
            //EMUI3.x 上重新初始化沉浸式状态栏
            ImmersionBar.with(this).init()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ImmersionBar.with(this).destroy()

        if (useEventBus()) {
            EventBus.getDefault().unregister(this)
        }
    }
}
