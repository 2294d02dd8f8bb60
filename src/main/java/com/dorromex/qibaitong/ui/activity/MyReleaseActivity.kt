/*
 * Shows the current user's published community posts as a paged, pull-to-refresh list, with
 * actions to open, edit or delete each post. Every list request goes through MyReleasePresenter
 * with the user's token and the page counter p. Results come back through setData as a page of
 * FBean items, or through setData2 with a message after a delete. The field list backs the
 * adapter, so setData either replaces its contents (page 1) or appends to them.
 */
package com.dorromex.qibaitong.ui.activity

import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.MyReleaseAdapter
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.FBean
import com.dorromex.qibaitong.mvp.contract.MyReleaseContract
import com.dorromex.qibaitong.mvp.presenter.MyReleasePresenter
import com.dorromex.qibaitong.util.DialogCallBack
import com.dorromex.qibaitong.util.DialogUtils
import com.dorromex.qibaitong.util.LoginUtils
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_my_release.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class MyReleaseActivity : BaseActivity(), MyReleaseContract.View {

    lateinit var adpater: MyReleaseAdapter
    private val mPresenter by lazy { MyReleasePresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    override fun setData(info: ArrayList<FBean>) {

        // Page 1 clears the old rows first. On a later page, an empty result moves p back one and
        // turns off load-more. For example, p=3 returning 0 items leaves p at 2.
        if (p == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {
            refreshLayout.finishLoadMore()
            if (info.size == 0){
                p--
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        // The adapter receives the same list instance that this class keeps filling.
        adpater.setNewData(list)
    }

    /**
     * Runs after a delete request. It shows the server's message and reloads from page 1 so the
     * deleted post is no longer listed.
     */
    override fun setData2(info: String) {
        Toast.makeText(this,info,Toast.LENGTH_SHORT).show()
        p = 1
        getNet()
    }


    override fun layoutId() = R.layout.activity_my_release

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = "我发布的信息"
    }

    var list = ArrayList<FBean>()
    override fun initData() {
        adpater = MyReleaseAdapter(list)
        rv.layoutManager = LinearLayoutManager(this)
        adpater.bindToRecyclerView(rv)
        adpater.setEmptyView(R.layout.note_data)
        adpater.setOnItemClickListener { _, _, i ->
            startActivity<DetailActivity>("bean" to list[i])
        }
        // A tap on the edit view opens MyFbActivity2 with the post. A tap on any other child view
        // asks for confirmation, then deletes the post by its cid.
        adpater.setOnItemChildClickListener { _, view, i ->
            var bean = list[i]

            if(view.id==R.id.edit){
                startActivity<MyFbActivity2>("bean" to bean)
            }else{
                DialogUtils.newInstance().Show(this, "确定要删除吗?", object : DialogCallBack {
                    override fun onConfirm() {
                        val params = HttpParams()
                        params.put("token", LoginUtils.getUser()?.token)
                        params.put("cid", list[i].cid)
                        mPresenter.getData2("Api/Community/del_community", params)
                    }

                })
            }
        }
    }

    override fun start() {
        p = 1
        getNet()

        // A refresh goes back to page 1 and turns load-more back on, since an earlier empty page
        // may have turned it off.
        refreshLayout.setOnRefreshListener {
            p = 1
            getNet()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            // fewer than one page loaded means there is nothing more to fetch
            if(list.size<10){
                refreshLayout.setEnableLoadMore(false)
            }else{
                p++
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }


    }

    /**
     * Reloads page 1 each time this screen becomes visible again, for example after returning from
     * the edit screen.
     */
    override fun onRestart() {
        super.onRestart()
        p = 1
        getNet()
    }

    /**
     * Requests page p of the user's own posts, using the login token.
     */
    private fun getNet() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("p", p)
        mPresenter.getData("Api/Community/my_community_list", params)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
