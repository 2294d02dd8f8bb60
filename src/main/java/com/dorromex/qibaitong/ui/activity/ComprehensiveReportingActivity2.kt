/*
 * Shows a horizontal row of module filters above a vertical list of search results, both loaded
 * through the presenter. initData reads module_id from the intent, requests the child module list
 * for setData2, and calls getNet for the first results, which arrive in setData. Tapping a filter
 * stores its id in module_id, resets p to 1 and reloads. Pull-to-refresh also reloads from p = 1,
 * while load-more raises p and appends. The presenter is attached at construction and detached in
 * onDestroy.
 */
package com.dorromex.qibaitong.ui.activity

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.ZhAdapter
import com.dorromex.qibaitong.adapter.ZhAdapter2
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.HjSeach
import com.dorromex.qibaitong.bean.SortHjBean
import com.dorromex.qibaitong.mvp.contract.ComprehensiveReportingContract
import com.dorromex.qibaitong.mvp.presenter.ComprehensiveReportingPresenter
import com.dorromex.qibaitong.util.LoginUtils
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_comprehensive_reporting.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class ComprehensiveReportingActivity2 : BaseActivity(), ComprehensiveReportingContract.View {

    private val mPresenter: ComprehensiveReportingPresenter by lazy {
        ComprehensiveReportingPresenter(this)
    }

    /**
     * This runs during construction, before any lifecycle callback, so the lazy presenter is
     * created and attached before initData makes its first request.
     */
    init {
        mPresenter.attachView(this)
    }

    var list: ArrayList<HjSeach> = arrayListOf()
    var list2: ArrayList<SortHjBean> = arrayListOf()
    var industry_id: String = ""
    var module_id = ""
    lateinit var adpater: ZhAdapter
    lateinit var adpater2: ZhAdapter2
    /**
     * When p is 1, the response replaces the list. Otherwise it is appended. An empty appended
     * page undoes the load-more increment: if the request for p = 3 returns nothing, p goes back
     * to 2 and load-more is disabled.
     */
    override fun setData(info: ArrayList<HjSeach>) {

        if (p == 1) {
            refreshLayout.finishRefresh()
            list!!.clear()
        } else {
            refreshLayout.finishLoadMore()
            if (info.size == 0) {
                p -= 1
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list!!.addAll(info)
        // The same list instance is handed back to the adapter each time, so the list and the
        // adapter stay in step for the click handlers.
        adpater.setNewData(list)

    }

    override fun setData2(info: ArrayList<SortHjBean>) {
        // The prepended entry carries the parent module_id and state 1, so the first chip starts
        // out selected and selecting it queries the whole parent module.
        list2?.add(SortHjBean(module_id, 1, "", "全部"))
        list2?.addAll(info)
        adpater2.setNewData(list2)
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.setText(intent.getStringExtra("bt"))
    }

    override fun initData() {
        module_id = intent.getStringExtra("module_id")
        // Only module "13" shows tvImage. Tapping it opens MyHandleActivity when logged in and
        // LoginActivity otherwise.
        if (module_id.equals("13")) {
            tvImage.visibility = View.VISIBLE

        } else {
            tvImage.visibility = View.GONE
        }
        tvImage.onClick {
            if (LoginUtils.isLogin()) {
                startActivity<MyHandleActivity>()
            } else {
                startActivity<LoginActivity>()
            }
        }
        var params = HttpParams()
        params.put("parent_id", module_id)
        mPresenter.getData2("/Api/Index/getModuleList", params)

        rv2.visibility = View.VISIBLE
        adpater2 = ZhAdapter2(list2?:arrayListOf() )
        var manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        rv2.layoutManager = manager
        adpater2.bindToRecyclerView(rv2)
        // Exactly one item ends up with state 1. module_id switches to that item's id, and paging
        // restarts at p = 1 with load-more enabled again.
        adpater2.setOnItemClickListener { adapter, view, i ->
            for (bean in list2!!) {
                bean.state = 0
            }
            list2!![i].state = 1
            module_id = list2!![i].id
            adpater2!!.notifyDataSetChanged()
            p = 1
            refreshLayout.setEnableLoadMore(true)
            getNet()
        }


        adpater = ZhAdapter(list ?: arrayListOf())
        rv.layoutManager = LinearLayoutManager(this)
        adpater.bindToRecyclerView(rv)
        adpater.setEmptyView(R.layout.note_data)
        // Each result opens its detail screen with its ids, item_type and item_id.
        adpater.setOnItemClickListener { adapter, view, i ->
            startActivity<Detail22Activity>("ids" to list!![i].id, "item_type" to list!![i].item_type, "item_id" to list!![i].item_id)
        }
        refreshLayout.setOnRefreshListener {
            p = 1
            getNet()
            // The indicator closes after 2000 ms whatever the response. setData also closes it
            // when p is 1.
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        p = 1
        getNet()
        refreshLayout.setOnLoadMoreListener {
            // Less than one page loaded so far: nothing more to fetch
            if (list!!.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                // If this page comes back empty, setData lowers p again and turns load-more off.
                p++
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }
    }

    private fun getNet() {
        var params = HttpParams()
        // The token is null when LoginUtils.getUser() returns null.
        params.put("token", LoginUtils.getUser()?.token)
        params.put("module_id", module_id)
        params.put("p",p)
        params.put("industry_id", industry_id)
        mPresenter.getData("/Api/Index/getEnvSearch", params)
    }

    override fun start() {
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_comprehensive_reporting
    }
}
