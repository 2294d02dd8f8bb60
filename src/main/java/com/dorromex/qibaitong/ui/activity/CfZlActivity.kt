/*
 * Shows a paged list of FBean items from "Api/Community/community_list" for the community_cid
 * passed in the intent, with pull-to-refresh and load-more. initData wires the refresh listeners,
 * requests page 1 and binds Tab6Adapter to the shared list. The presenter hands each page back
 * through setData, which either replaces or extends that list depending on the page counter p.
 * Every request reads p and community_cid, so initView must set the id before initData runs.
 */
package com.dorromex.qibaitong.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.Tab6Adapter
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.FBean
import com.dorromex.qibaitong.mvp.contract.CfZlContract
import com.dorromex.qibaitong.mvp.presenter.CfZlPresenter
import com.dorromex.qibaitong.util.LoginUtils
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_cf_zl.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class CfZlActivity : BaseActivity(), CfZlContract.View {
    private val mPresenter by lazy { CfZlPresenter(this) }

    lateinit var adpater: Tab6Adapter
    var list = ArrayList<FBean>()
    var community_cid: String = ""

    init {
        mPresenter.attachView(this)
    }

    override fun setData(info: ArrayList<FBean>) {
        // Page 1 replaces the list. Later pages are appended, and an empty later page rolls p
        // back, so a failed page 3 leaves p at 2 and load-more is switched off.
        if (p == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {
            refreshLayout.finishLoadMore()
            if (info.size == 0) {
                p--
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        // Passes the same list instance the adapter was built with, so list and adapter stay in
        // step.
        adpater.setNewData(list)

    }

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = intent.getStringExtra("bt")
        community_cid = intent.getStringExtra("community_cid")

    }

    override fun initData() {
        refreshLayout.setOnRefreshListener {
            // Restarting at page 1 and re-enabling load-more undoes any earlier end-of-data state.
            p = 1
            getNet()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        p = 1
        getNet()
        refreshLayout.setOnLoadMoreListener {
            // fewer than a full page loaded: nothing more to fetch
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                p++
                getNet()
            }
            refreshLayout.finishLoadMore(2000)

        }

        // The adapter wraps the activity's own list, so later clear and addAll calls change what
        // it shows.
        adpater = Tab6Adapter(list)
        rv.layoutManager = LinearLayoutManager(this)
        adpater.bindToRecyclerView(rv)
        adpater.setEmptyView(R.layout.note_data)
        // Indexes the activity's list, which is the same data the adapter displays.
        adpater.setOnItemClickListener { adapter, view, position ->
            startActivity<DetailActivity>("bean" to list[position])
        }

    }

    override fun start() {

    }

    private fun getNet() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("community_cid", community_cid)
        params.put("p", p)

        mPresenter.getData("Api/Community/community_list", params)

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_cf_zl
    }


}
