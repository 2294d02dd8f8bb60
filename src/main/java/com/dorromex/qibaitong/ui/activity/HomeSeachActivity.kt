/*
 * Runs a keyword search with paged results. Pressing search with a non-blank keyword resets the
 * page to 1 and calls getNet, which sends the token, keyword and page to the presenter. Results
 * come back through setData, which replaces the list on page 1 and appends on later pages.
 * Pull-to-refresh resets the page and load-more advances it, and both reuse the last keyword. The
 * adapter shares the same list, so item clicks index into it directly.
 */
package com.dorromex.qibaitong.ui.activity

import android.view.inputmethod.EditorInfo
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.ZhiNanAdapter
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.HjSeach
import com.dorromex.qibaitong.mvp.contract.SqSeachContract2
import com.dorromex.qibaitong.mvp.presenter.SqSeachPresenter2
import com.dorromex.qibaitong.util.LoginUtils
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_sq_seach.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class HomeSeachActivity : BaseActivity(), SqSeachContract2.View {

    private val mPresenter by lazy {
        SqSeachPresenter2(this)
    }

    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_sq_seach
    }


    override fun setData(info: ArrayList<HjSeach>) {
        // If a later page comes back empty, the page number is stepped back so the next request
        // does not skip it. For example, page 3 with 0 items sets p to 2 and turns load-more off.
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

    lateinit var adpater: ZhiNanAdapter
    var list = arrayListOf<HjSeach>()
    override fun initView() {

        cancle.onClick { finish() }
        search_et.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyword = search_et.text.toString()
                if (keyword.isBlank()){
                Toast.makeText(this, "搜索地点不能为空", Toast.LENGTH_SHORT).show()
                } else{
                    hideKeyboard(this)
                    setP(1)
                    getNet()
                }
            }
            // Returning false leaves the editor action unconsumed, so default handling still runs.
            false
        }

    }

    override fun initData() {
        refreshLayout.setOnRefreshListener {
            setP(1)
            getNet()
            // This closes the indicator after a delay whether or not the response has arrived, and
            // setData also closes it on page 1.
            refreshLayout.finishRefresh(2000)
            // This turns load-more back on after setData or the load-more listener switched it
            // off.
            refreshLayout.setEnableLoadMore(true)
        }
        //上下拉刷新的配置
        setP(1)
        getNet()
        refreshLayout.setOnLoadMoreListener {
            // With fewer than 10 items loaded there are treated as no further pages. For example,
            // 7 results on page 1 stop load-more without sending a request.
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                setP(getP() + 1)
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }
        adpater = ZhiNanAdapter(list)
        rv.layoutManager = LinearLayoutManager(this)
        adpater.bindToRecyclerView(rv)
        adpater.setEmptyView(R.layout.note_data)
        adpater.setOnItemClickListener{_,_,i->
            startActivity<Detail22Activity>("ids" to list[i].id,"item_type" to list[i].item_type,"item_id" to list[i].item_id)
        }
    }

    private fun getNet() {
        val params = HttpParams()
        // The safe call puts a null token when getUser returns null.
        params.put("token", LoginUtils.getUser()?.token)
        params.put("keyword", keyword)
        params.put("p", getP())
        mPresenter.getData("/Api/Index/getIndexSearch", params)
    }

    /**
     * Holds the last submitted search text, which getNet sends for the first request, refresh and
     * every load-more page.
     */
    var keyword = ""
    override fun start() {
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
