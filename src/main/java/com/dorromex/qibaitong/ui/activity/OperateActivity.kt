/*
 * Shows a static screen with a back button and its title. initData, start and setData are empty,
 * so it makes no requests and shows no data. The presenter is only attached in init and detached
 * in onDestroy.
 */
package com.dorromex.qibaitong.ui.activity

import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.mvp.contract.OperateContract
import com.dorromex.qibaitong.mvp.presenter.OperatePresenter
import kotlinx.android.synthetic.main.activity_operate.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class OperateActivity : BaseActivity(), OperateContract.View {

    private val mPresenter by lazy { OperatePresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    override fun layoutId()=R.layout.activity_operate
    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text="在线运营"
    }

    override fun initData() {
    }

    override fun start() {
    }
    override fun setData(info: String) {
    }
    /**
     * Pairs with the attachView call made in init.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
