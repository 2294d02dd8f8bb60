/*
 * Shows a two-page tabbed screen. initData fills the fragments list with one Tab11Fragment and one
 * Tab12Fragment, and the inner MyPagerAdapter reads that list by position. The tab strip is then
 * linked to the pager and each tab gets its title. The presenter is built lazily and attached
 * during construction, then detached in onDestroy.
 */
package com.dorromex.qibaitong.ui.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.mvp.contract.HazardousWasteContract
import com.dorromex.qibaitong.mvp.presenter.HazardousWastePresenter
import com.dorromex.qibaitong.ui.fragment.Tab11Fragment
import com.dorromex.qibaitong.ui.fragment.Tab12Fragment

import kotlinx.android.synthetic.main.activity_hazardous_waste.*

import org.jetbrains.anko.sdk27.coroutines.onClick

class HazardousWasteActivity : BaseActivity(), HazardousWasteContract.View {
    private val mPresenter by lazy {
        HazardousWastePresenter(this)
    }

    /**
     * Because init runs while the object is constructed, reading mPresenter here builds the lazy
     * presenter before any lifecycle callback.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_hazardous_waste
    }

    override fun start() {}

    override fun setData(info: String) {

    }

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = "危废名录"
    }

    override fun initData() {
        fragment1 = Tab11Fragment()
        fragment2 = Tab12Fragment()
        fragments.add(fragment1!!)
        fragments.add(fragment2!!)
        val adpater = MyPagerAdapter(supportFragmentManager)
        viewpager.adapter = adpater
        tabLayout.addTab(tabLayout.newTab())
        tabLayout.addTab(tabLayout.newTab())

        // Linking rebuilds the tab list from the adapter, so the titles are set only after this
        // call.
        tabLayout.setupWithViewPager(viewpager)
        tabLayout.getTabAt(0)?.text = "危废名录"
        tabLayout.getTabAt(1)?.text = "豁免清单"

        // A limit of 2 keeps the pages on each side of the current one alive, so with two pages
        // neither fragment is torn down when swiping.
        viewpager.offscreenPageLimit = 2
    }

    private var fragment1: Tab11Fragment? = null
    private var fragment2: Tab12Fragment? = null
    val fragments: MutableList<Fragment> = mutableListOf<Fragment>()
    inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        // Returns the instance already stored in fragments instead of creating a new one, so the
        // list must be filled before the adapter is set, as initData does.
        override fun getItem(position: Int): Fragment = fragments[position]

        override fun getCount(): Int = fragments.size
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
