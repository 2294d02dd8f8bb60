/*
 * Searches community posts by keyword and shows the results as a paged list. Pressing the keyboard
 * search key with a non-blank keyword resets to page 1 and calls getNet, which sends the token,
 * keyword and page through the presenter. Results arrive in setData, which replaces or extends
 * list and hands it to the adapter. Pull-to-refresh restarts at page 1 and pull-up asks for the
 * next page. initData also loads page 1 at once, while keyword is still empty.
 */
package com.dorromex.qibaitong.ui.activity

import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.Tab6Adapter
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.FBean
import com.dorromex.qibaitong.mvp.contract.SqSeachContract
import com.dorromex.qibaitong.mvp.presenter.SqSeachPresenter
import com.dorromex.qibaitong.util.LoginUtils
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_sq_seach.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class SqSeachActivity : BaseActivity(), SqSeachContract.View {
    override fun start() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_sq_seach
    }

    override fun initView() {
        cancle.onClick {
            finish()
        }
        //点击搜索键触发的动作
        search_et.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Storing the word in a field lets refresh and load-more reuse the last searched
                // keyword through getNet.
                keyword = search_et.text.toString()
                // Input made only of spaces counts as blank, so it shows a toast and sends no
                // request.
                if (keyword.isBlank()) {
                    val toast = Toast.makeText(this, "搜索地点不能为空", Toast.LENGTH_SHORT)
                    toast.show()
                    return@OnEditorActionListener false
                }
                hideKeyboard(this)
                setP(1)
                // A previous search may have turned load-more off, so a new search turns it back
                // on.
                refreshLayout.setEnableLoadMore(true)
                getNet()
            }
            false

        })

    }

    override fun initData() {

        // setData also calls finishRefresh when the reply arrives; the 2000 ms call closes the
        // indicator if no reply comes.
        refreshLayout.setOnRefreshListener {
            setP(1)
            getNet()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)//这里是重新设置了可以加载更多
        }
        setP(1)
        getNet()
        refreshLayout.setOnLoadMoreListener {        //设置上拉加载事件
            // Fewer than 10 loaded rows is read as a single page. With 7 results, pulling up
            // disables load-more instead of asking for page 2.
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)//没有第2页就禁用加载更多
            } else {
                setP(getP() + 1)
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }
        // The adapter wraps the same list object that setData clears and fills, so list[i] in the
        // click handler matches the shown row.
        adpater = Tab6Adapter(list)
        rv.layoutManager = LinearLayoutManager(this)
        adpater.bindToRecyclerView(rv)
        adpater.setEmptyView(R.layout.note_data)
        adpater.setOnItemClickListener { _, _, i ->
            startActivity<DetailActivity>(Pair("bean", list[i]))
        }
    }

    var list = arrayListOf<FBean>()
    private fun getNet() {
        var params = HttpParams()
        // The token comes through a safe call, so it is null when getUser() returns null.
        params.put("token", LoginUtils.getUser()?.token)
        params.put("keyword", keyword)
        params.put("p", getP())
        mPresenter.getData("Api/Community/community_search", params)
    }


    var keyword = ""

    lateinit var adpater: Tab6Adapter
    /**
     * Page 1 replaces the list and later pages append to it. If page 3 comes back empty, p steps
     * back to 2, load-more is disabled, and the list keeps pages 1–2.
     */
    override fun setData(info: ArrayList<FBean>) {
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

    private val mPresenter by lazy { SqSeachPresenter(this) }

    /**
     * The init block runs when the activity is constructed, so the lazy presenter is created and
     * attached at that point; onDestroy detaches it.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
