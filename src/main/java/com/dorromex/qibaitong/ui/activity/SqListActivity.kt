/*
 * Shows a searchable, paged list of business districts and lets a logged-in user join one. Opening
 * the screen, pull-to-refresh, a keyboard search and a successful join all set the page counter p
 * to 1 and call getNet, which sends token, keyword and p to the presenter. The presenter's list
 * callback either replaces or extends the shared list, which the adapter displays. Joining runs a
 * confirm dialog, stores group_id and then sends a second request. The presenter's string reply
 * then joins the chat group, shows the message and reloads page 1.
 */
package com.dorromex.qibaitong.ui.activity

import android.view.inputmethod.EditorInfo
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.Sq2Adapter
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.SqListBean
import com.dorromex.qibaitong.huanxin.DemoHelper
import com.dorromex.qibaitong.huanxin.common.interfaceOrImplement.DemoEmCallBack
import com.dorromex.qibaitong.mvp.contract.SqListContract
import com.dorromex.qibaitong.mvp.presenter.SqListPresenter
import com.dorromex.qibaitong.util.DialogCallBack
import com.dorromex.qibaitong.util.DialogUtils
import com.dorromex.qibaitong.util.LoginUtils
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_sq_list.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class SqListActivity : BaseActivity(), SqListContract.View {


    /**
     * Created on first access; the init block touches it, so it is built when the activity is
     * constructed.
     */
    internal val mPresenter: SqListPresenter by lazy { SqListPresenter(this) }

    /**
     * Holds the same instance the adapter displays; click handlers index into it by position.
     */
    var list: ArrayList<SqListBean> = arrayListOf()
    lateinit var adpater: Sq2Adapter
    var keyword = ""

    /**
     * p == 1 means a fresh load, so existing rows are cleared; otherwise rows are appended. An
     * empty later page steps p back and stops load-more, e.g. an empty page 3 leaves p at 2.
     */
    override fun setData(info: ArrayList<SqListBean>) {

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

        adpater.setNewData(list)
    }

    /**
     * Set when a join is confirmed and read by the string callback; a second confirmation before
     * the reply overwrites it.
     */
    var group_id = ""

    override fun setData(info: String) {
        // The server took the join: join the district's chat group too, as Tab3Fragment and SqDetailActivity do
        DemoHelper.getInstance().getEMClient().groupManager().asyncJoinGroup(group_id, object : DemoEmCallBack() {
            override fun onSuccess() {}
            override fun onError(code: Int, error: String?) {}
        })
        Toast.makeText(this@SqListActivity, info, Toast.LENGTH_SHORT).show()
        // Reloading from page 1 refreshes each row's is_add after the join.
        p = 1
        getNet()
    }

    /**
     * Runs at construction, before onCreate.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "商圈列表"
    }

    override fun initData() {
        //编辑“搜索”按钮的点击事件

        seach2.setOnEditorActionListener { v, actionId, event ->

            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {

                    // The keyword is stored before the blank check, so later refreshes and
                    // load-mores also send this text.
                    keyword = seach2.text.toString()
                    if (keyword.isBlank()) {
                        Toast.makeText(this, "搜索地点不能为空", Toast.LENGTH_SHORT).show()
                    } else {
                        hideKeyboard(this)
                        p = 1
                        getNet()
                    }

                }

            }


            // Returning false leaves the action to the editor's default handling as well.
            false
        }
        // The adapter receives the same list instance that setData fills.
        adpater = Sq2Adapter(list)
        rv.layoutManager = LinearLayoutManager(this)
        adpater.bindToRecyclerView(rv)
        //跳详情
        adpater.setOnItemClickListener { adapter, view, i ->
            startActivity<SqDetailActivity>("group_id" to list[i].group_id, "bid" to list[i].bid)

        }
        //加入商圈，未登录时跳转登录页
        adpater.setOnItemChildClickListener { adapter, view, i ->
            val bean = list[i]
            if (LoginUtils.isLogin()) {
                when {
                    // Only rows whose is_add is not 1 open the dialog; tapping an already-joined
                    // row does nothing.
                    bean.is_add != 1 -> {
                        DialogUtils.newInstance().Show(this@SqListActivity, "确定要加入商圈?", object : DialogCallBack {
                            override fun onConfirm() {
                                val params = HttpParams()
                                params.put("token", LoginUtils.user?.token)
                                params.put("bid", list[i].bid)
                                group_id = list[i].group_id
                                mPresenter.getData2("Api/BusinessPeople/join_business", params)
                            }

                        })

                    }

                }
            } else {
                startActivity<LoginActivity>()
            }
        }
    }

    override fun start() {
        refreshLayout.setOnRefreshListener {
            p = 1
            getNet()
            // The indicator is closed after 2000 ms even if no reply arrives, and load-more is
            // re-enabled after an earlier empty page.
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        p = 1

        getNet()

        refreshLayout.setOnLoadMoreListener {


            // Fewer than 10 loaded rows counts as the last page, e.g. 7 rows disables load-more
            // without a request.
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                p++
                getNet()

            }

            refreshLayout.finishLoadMore(2000)

        }

    }

    /**
     * Reads keyword and p when called, so callers must set p first.
     */
    private fun getNet() {
        val params = HttpParams()
        params.put("token", LoginUtils.user?.token)
        params.put("keyword", keyword)
        params.put("p", p)

        mPresenter.getData("Api/BusinessDistrict/more_business_district", params)
    }

    override fun layoutId() = R.layout.activity_sq_list
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
