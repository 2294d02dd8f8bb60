/*
 * Shows a paged list of search results for the intent's module_id, with pull-to-refresh and
 * load-more. initData sets up the list and calls getNet, which sends the token, module_id and page
 * p through the presenter. The presenter hands each page to setData, which reads p to decide
 * whether to replace or append to the shared list.
 */
package com.dorromex.qibaitong.ui.activity

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.dorromex.qibaitong.adapter.ZhAdapter
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.HjSeach
import com.dorromex.qibaitong.bean.SortHjBean
import com.dorromex.qibaitong.mvp.contract.ComprehensiveReportingContract
import com.dorromex.qibaitong.mvp.presenter.ComprehensiveReportingPresenter
import com.dorromex.qibaitong.util.LoginUtils
import com.lzy.okgo.model.HttpParams

import com.dorromex.qibaitong.R

import kotlinx.android.synthetic.main.activity_comprehensive_reporting.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class ComprehensiveReportingActivity : BaseActivity(), ComprehensiveReportingContract.View {


    override fun setData2(info: java.util.ArrayList<SortHjBean>) {
    }

    override fun start() {

    }

    private val mPresenter by lazy { ComprehensiveReportingPresenter(this) }

    override fun setData(info: ArrayList<HjSeach>) {

        // Page 1 replaces the list. A later empty page rolls p back, so 3 becomes 2 again, and
        // turns load-more off.
        if (p == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {
            refreshLayout.finishLoadMore()
            if (info.size == 0) {
                p -= 1
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        adpater.setNewData(list)
    }

    lateinit var adpater: ZhAdapter

    /**
     * Attaches the view when the activity is constructed, so the presenter has it before initData
     * first calls getNet.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        //返回
        iv_left.onClick {
            finish()
        }

        tv_title.text = intent.getStringExtra("bt")

    }

    var module_id = ""

    override fun initData() {
        module_id = intent.getStringExtra("module_id")
        //办件事项按钮
        if (module_id=="14"||module_id=="15"||module_id=="16") {
            tvImage.visibility = View.VISIBLE


        }else{
            tvImage.visibility = View.GONE

        }
        tvImage.onClick {
            if (LoginUtils.isLogin()) {
                startActivity<MyHandleActivity>()
            } else {
                startActivity<LoginActivity>()
            }
        }

        adpater = ZhAdapter(list)
        rv.layoutManager = LinearLayoutManager(this)
        adpater.bindToRecyclerView(rv)
        adpater.setEmptyView(R.layout.note_data)
        // Reads list by the clicked position, so list must stay the data shown by the adapter.
        adpater.setOnItemClickListener { adapter, view, i ->
            startActivity<Detail22Activity>(Pair("ids", list[i].id), Pair("item_type", list[i].item_type), Pair("item_id", list[i].item_id))
        }

        refreshLayout.setOnRefreshListener {
            p = 1
            getNet()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        p = 1
        getNet()
        refreshLayout.setOnLoadMoreListener {
            // With fewer than 10 items the first page was not full, so load-more is turned off and
            // no request is sent.
            if (list.size < 10)
                refreshLayout.setEnableLoadMore(false)
            else {
                p += 1
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }


    }

    /**
     * The response arrives later through setData, which uses the value of p at that time.
     */
    private fun getNet() {
        var params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("module_id", module_id)
        params.put("p", p)
        mPresenter.getData("/Api/Index/getEnvSearch", params)
    }

    var list: ArrayList<HjSeach> = arrayListOf()

    override fun onDestroy() {
        super.onDestroy()
        // Detaches so the presenter no longer calls back into a destroyed activity.
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_comprehensive_reporting
    }
}
