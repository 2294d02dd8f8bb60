/*
 * Shows a screen with two tabbed fragment pages in a ViewPager and two overlay dialogs, opened by
 * data() and data2(). initView wires the back button and title, initData builds the fragment list
 * the pager adapter reads and labels the tabs, and start wires how the second dialog is closed.
 * The presenter is attached to this view during construction and detached in onDestroy.
 */
package com.dorromex.qibaitong.ui.activity

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.mvp.contract.SortContract
import com.dorromex.qibaitong.mvp.presenter.SortPresenter
import com.dorromex.qibaitong.ui.fragment.Tab1Fragment
import com.dorromex.qibaitong.ui.fragment.Tab22Fragment
import kotlinx.android.synthetic.main.activity_sort.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class SortActivity : BaseActivity(), SortContract.View {
    private var fragment1: Tab1Fragment? = null
    private var fragment2: Tab22Fragment? = null
    /**
     * List order sets page order, since the adapter returns fragments[position].
     */
    val fragments = mutableListOf<Fragment>()
    override fun initView() {
        //返回
        iv_left.onClick {
            finish()
        }
        //设置标题
        tv_title.text = "分类名录"

    }

    override fun initData() {
        // The close button and the dimmed backdrop both hide the dialog, while the empty handler
        // on ll consumes taps so they do not reach the backdrop.
        zdl.onClick {
            dialog.visibility = View.GONE
        }
        //拦截内容区域的点击，避免关闭弹窗
        ll.onClick {

        }
        dialog.onClick {
            dialog.visibility = View.GONE
        }
        fragment1 = Tab1Fragment()
        fragment2 = Tab22Fragment()
        fragments.add(fragment1!!)
        fragments.add(fragment2!!)
        val adapter = MyPagerAdapter(supportFragmentManager)
        viewpager.adapter = adapter
        // setupWithViewPager rebuilds the tabs from the adapter, and the adapter gives no page
        // titles, so the labels are set afterwards by index.
        tabLayout.addTab(tabLayout.newTab())
        tabLayout.addTab(tabLayout.newTab())
        tabLayout.setupWithViewPager(viewpager);
        tabLayout.getTabAt(0)?.setText("环境影响评价");
        tabLayout.getTabAt(1)?.setText("排污许可");
        // Keeps both pages in memory when switching tabs.
        viewpager.offscreenPageLimit = 2

    }

    override fun start() {
        zdl1.onClick {
            dialog1.visibility= View.GONE
        }
        //拦截内容区域的点击，避免关闭弹窗
        ll1.onClick {

        }
        dialog1.onClick {
            dialog1.visibility= View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun setData(info: String) {
    }

    inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int) = fragments[position]

        override fun getCount() = fragments.size
    }

    override fun layoutId() = R.layout.activity_sort
    private val mPresenter: SortPresenter by lazy {
        SortPresenter(this)
    }

    /**
     * Runs while the activity is constructed, so the lazy presenter is created and attached before
     * any lifecycle method runs.
     */
    init {
        mPresenter.attachView(this)
    }

    fun data() {
        dialog.visibility= View.VISIBLE
    }
    fun data2() {
        dialog1.visibility= View.VISIBLE
    }
}
