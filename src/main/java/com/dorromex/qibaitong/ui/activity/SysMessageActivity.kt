/*
 * Shows the user's system push messages as a paged list and opens a message when it is tapped.
 * initData loads page 1 right away through getNet, which sends the token and page number to the
 * push list endpoint via the presenter. setData replaces the list on page 1 and appends on later
 * pages. Pull-to-refresh restarts at page 1, and pull-up asks for the next page until an empty
 * page or a short first page turns load-more off.
 */
package com.dorromex.qibaitong.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.SysAdapter
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.SysBean3
import com.dorromex.qibaitong.mvp.contract.SysMessageContract
import com.dorromex.qibaitong.mvp.presenter.SysMessagePresenter
import com.dorromex.qibaitong.util.LoginUtils
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_sys_message.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class SysMessageActivity : BaseActivity(), SysMessageContract.View {
    override fun start() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_sys_message
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "系统消息"

    }

    override fun initData() {
        refreshLayout.setOnRefreshListener {
            setP(1)
            getNet()
            // setData also finishes the refresh when data arrives; the delayed call closes the
            // indicator if it does not.
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)//这里是重新设置了可以加载更多
        }
        setP(1)
        getNet()
        refreshLayout.setOnLoadMoreListener {        //设置上拉加载事件
            // With fewer than 10 messages loaded, the list is treated as one page and load-more is
            // switched off without a request.
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)//没有第2页就禁用加载更多
            } else {
                setP(getP() + 1)
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }
        adpater = SysAdapter(list)
        rv.layoutManager = LinearLayoutManager(this)
        adpater.bindToRecyclerView(rv)
        // Only clicks on item child views open the detail page; the SysBean3 at index i is passed
        // under the key "bean".
        adpater.setOnItemChildClickListener { _, _, i ->
            startActivity<MessageDetailActivity>("bean" to list[i])

        }
    }

    lateinit var adpater: SysAdapter
    var list = arrayListOf<SysBean3>()
    /**
     * On later pages an empty reply rolls the page number back one step, so a later load starts
     * from the last page that had data.
     */
    override fun setData(info: ArrayList<SysBean3>) {

        if (getP() == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {

            refreshLayout.finishLoadMore()

            if (info.size == 0) {
                setP(getP() - 1)
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        adpater.setNewData(list)
    }

    private fun getNet() {
        var params = HttpParams()
        // A missing user yields a null token through the safe call.
        params.put("token", LoginUtils.getUser()?.token)
        params.put("p", getP())
        mPresenter.getData("Api/Push/push_list", params)
    }


    private val mPresenter by lazy { SysMessagePresenter(this) }

    /**
     * Creating the activity forces the lazy presenter and attaches this view; onDestroy detaches
     * it.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
