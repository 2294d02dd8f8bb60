/*
 * Holds an empty activity that binds a DemoPresenter to the activity_demo layout and leaves every
 * View callback blank. The presenter is created lazily, attached during construction and detached
 * in onDestroy after the superclass call.
 */
package com.dorromex.qibaitong.ui.activity

import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.mvp.contract.DemoContract
import com.dorromex.qibaitong.mvp.presenter.DemoPresenter

class DemoActivity : BaseActivity(), DemoContract.View {

    private val mPresenter: DemoPresenter by lazy {
        DemoPresenter(this)
    }

    init {
        mPresenter.attachView(this)
    }

    override fun setData(info: String) {

    }

    override fun initView() {

    }

    override fun initData() {
    }

    override fun start() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_demo
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }


}
