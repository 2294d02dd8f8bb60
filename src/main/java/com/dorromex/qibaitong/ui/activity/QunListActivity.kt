/*
 * Shows a titled screen whose RecyclerView lists the entries of list through a QunAdapter in a
 * vertical LinearLayoutManager. The presenter is attached during construction and detached in
 * onDestroy, and setData and start are empty.
 */
package com.dorromex.qibaitong.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.QunAdapter
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.mvp.contract.QunListContract
import com.dorromex.qibaitong.mvp.presenter.QunListPresenter
import kotlinx.android.synthetic.main.activity_qun_list.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class QunListActivity : BaseActivity(), QunListContract.View {

    /**
     * Created on first access, which happens in the init block below.
     */
    private val mPresenter by lazy { QunListPresenter(this) }

    override fun setData(info: String) {

    }

    override fun layoutId(): Int {
        return R.layout.activity_qun_list
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text="商圈群聊"
    }

    override fun initData() {
        // list starts with three empty strings, so the adapter begins with three rows.
        adpater= QunAdapter(list)
        rv.layoutManager=LinearLayoutManager(this)
        adpater.bindToRecyclerView(rv)
    }

    override fun start() {
    }

    /**
     * Runs at construction, so the presenter is attached before any lifecycle callback.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    var list:ArrayList<String> = arrayListOf("","","")
    lateinit var adpater: QunAdapter
}
