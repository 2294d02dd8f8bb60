/*
 * Shows a paged list of planning results filtered by the region codes and company name passed in
 * the launching intent. initData reads those extras, wires pull-to-refresh and load-more, and
 * calls getNet, which hands the query to the presenter. The presenter answers through setData,
 * which either replaces or extends the list that the adapter shares. Tapping a row opens
 * GhDetailActivity with that row's id. The presenter is attached in init and detached in
 * onDestroy.
 */
package com.dorromex.qibaitong.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.PlanAdapter
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.Ch7Bean
import com.dorromex.qibaitong.mvp.contract.PlanningQueryListContract
import com.dorromex.qibaitong.mvp.presenter.PlanningQueryListPresenter
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_planning_query_list.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class PlanningQueryListActivity : BaseActivity(), PlanningQueryListContract.View {
    private val mPresenter: PlanningQueryListPresenter by lazy { PlanningQueryListPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    var list = arrayListOf<Ch7Bean>()
    var province_code = ""
    var city_code = ""
    var county_code = ""
    var town_code = ""
    var company_name = ""
    override fun setData(info: ArrayList<Ch7Bean>) {
        // When p is 1 (first load or pull-to-refresh), the shared list is cleared so the new page
        // replaces it; any other value appends.
        if (p == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {
            refreshLayout.finishLoadMore()
            if (info.size == 0) {
                // An empty later page rolls p back, so a later request resends the same value, and
                // load-more is switched off.
                p--
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        // The list is the same ArrayList given to PlanAdapter, so the adapter and the click
        // handler see identical contents.
        adpater.setNewData(list)
    }

    override fun layoutId(): Int = R.layout.activity_planning_query_list

    override fun start() {

    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "规划查询结果"

    }

    override fun initData() {
        // All five extras must be present, because a missing one returns null into a non-null
        // String property.
        province_code = intent.getStringExtra("province_code")
        city_code = intent.getStringExtra("city_code")
        county_code = intent.getStringExtra("county_code")
        town_code = intent.getStringExtra("town_code")
        company_name = intent.getStringExtra("company_name")
        refreshLayout.setOnRefreshListener {
            p = 1
            getNet()
            // Closes the refresh header after 2000 ms, whether or not the response has arrived.
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        p = 1
        getNet()
        refreshLayout.setOnLoadMoreListener {
            // Fewer than 10 loaded rows is taken to mean no further page exists. For example, 7
            // rows disable load-more, while 10 rows send p=2.
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                p++
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }
        // adpater must be assigned before any setData callback, since setData uses it.
        adpater = PlanAdapter(list)
        rv.layoutManager = LinearLayoutManager(this)
        adpater.bindToRecyclerView(rv)
        adpater.setEmptyView(R.layout.note_data)
        adpater.setOnItemClickListener { adapter, view, i ->
            startActivity<GhDetailActivity>("ids" to list[i].id)
        }

    }

    lateinit var adpater: PlanAdapter

    private fun getNet() {
        val map = HttpParams()
        map.put("province_code", province_code)
        map.put("city_code", city_code)
        map.put("county_code", county_code)
        map.put("town_code", town_code)
        map.put("company_name", company_name)
        map.put("p", p)
        // All six parameters go out on every request, empty strings included.
        mPresenter.getData("/Api/Index/getCityPlanList", map)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()

    }
}
