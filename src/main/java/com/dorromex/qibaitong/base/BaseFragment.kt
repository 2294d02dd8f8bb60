/*
 * Base fragment that inflates the subclass layout, runs initView once the view exists, and calls
 * lazyLoad at most once per view while the fragment is visible to the user. Loading waits for both
 * onViewCreated and a visible hint, whichever comes last. onDestroyView clears both flags, so a
 * recreated view loads again. When useEventBus returns true, EventBus registration follows the
 * view lifecycle.
 */
package com.dorromex.qibaitong.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import org.greenrobot.eventbus.EventBus

abstract class BaseFragment : Fragment() {

    var p = 1

    //视图是否已创建
    private var isViewPrepare = false
    //是否已加载过数据
    private var hasLoadData = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (useEventBus()) {
            EventBus.getDefault().register(this)
        }
        // Set before lazyLoadDataIfPrepared, so a fragment that is already visible loads at once.
        isViewPrepare = true
        initView()
        lazyLoadDataIfPrepared()
    }

    //ViewPager 切换到本页时
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            lazyLoadDataIfPrepared()
        }
    }

    //视图已创建且可见时加载一次
    private fun lazyLoadDataIfPrepared() {
        if (userVisibleHint && isViewPrepare && !hasLoadData) {
            // Set before lazyLoad runs, so any later check finds the data already loaded.
            hasLoadData = true
            lazyLoad()
        }
    }

    //布局id
    @LayoutRes
    abstract fun getLayoutId(): Int

    //初始化 View
    abstract fun initView()

    //懒加载
    abstract fun lazyLoad()

    //是否使用 EventBus
    open fun useEventBus(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isViewPrepare = false
        hasLoadData = false
        if (useEventBus()) {
            EventBus.getDefault().unregister(this)
        }
    }
}
