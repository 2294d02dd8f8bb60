/*
 * Shows one type of the user's documents as a paged list, with pull-to-refresh, load-more, tap to
 * open and a confirmed delete. The type and title come from the launching intent. getNet sends the
 * page counter p and type2 to the presenter. The presenter answers through setData, which merges
 * the page into list and refreshes the adapter. A successful delete comes back through setData2,
 * which reloads from page 1.
 */
package com.dorromex.qibaitong.ui.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.AdminAdapter
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.JiBean
import com.dorromex.qibaitong.mvp.contract.AdministrationContract
import com.dorromex.qibaitong.mvp.presenter.AdministrationPresenter
import com.dorromex.qibaitong.util.DialogCallBack
import com.dorromex.qibaitong.util.DialogUtils
import com.dorromex.qibaitong.util.LoginUtils
import com.dorromex.qibaitong.util.PreferenceUtils
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_administration.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class AdministrationActivity : BaseActivity(), AdministrationContract.View {
    lateinit var adpater: AdminAdapter
    var list: ArrayList<JiBean>
    private val mPresenter by lazy {
        AdministrationPresenter(this)
    }

    /**
     * Runs at construction, before any lifecycle callback, so the lazy presenter is created and
     * attached as the activity is instantiated.
     */
    init {
        mPresenter.attachView(this)
        list = ArrayList<JiBean>()
    }

    var type2: String = "0"
    /**
     * Page 1 replaces the list, while later pages append. An empty later page undoes the increment
     * and turns off load-more: on page 3 an empty result sets p back to 2.
     */
    override fun setData(info: ArrayList<JiBean>) {
        if (p == 1) {
            refreshLayout.finishRefresh()
            list.clear()

        }else{
            refreshLayout.finishLoadMore()
            if(info.size==0){
                p-=1
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        // A non-empty list shows sc1112 and hides the empty label kong and sc111. An empty list
        // does the reverse, so one upload entry point is always visible.
        if(list.size>0){
            kong.visibility=View.GONE
            sc1112.visibility=View.VISIBLE
            sc111.visibility=View.GONE
        } else {
            kong.visibility=View.VISIBLE
            sc111.visibility=View.VISIBLE
            sc1112.visibility=View.GONE
        }
        adpater.setNewData(list)
    }

    /**
     * Called after a delete; reloading from page 1 rebuilds the list so positions match the server
     * again.
     */
    override fun setData2(info: String) {
        toast(info)
        p = 1
        getNet()
    }

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = intent.getStringExtra("title")
    }

    override fun layoutId(): Int {
        return R.layout.activity_administration
    }

    override fun start() {

    }
    /**
     * Reloads page 1 whenever the activity comes back to the foreground, for example after
     * returning from UploadActivity.
     */
    override fun onRestart() {
        super.onRestart()
        p = 1
        getNet()
    }
    override fun initData() {
        kong.text = "暂无" + intent.getStringExtra("title") + "文件"
        // Must be set before the first getNet, because type2 is sent as the "type" parameter.
        type2 = intent.getStringExtra("type")
        sc111.onClick {
            startActivity<UploadActivity>("type" to type2)
        }
        sc1112.onClick {
            startActivity<UploadActivity>("type" to type2)
        }
        // Refresh re-enables load-more, which setData may have switched off after an empty page.
        refreshLayout.setOnRefreshListener {
            p = 1
            getNet()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        p = 1
        getNet()
        refreshLayout.setOnLoadMoreListener {
            p += 1
            getNet()
            refreshLayout.finishLoadMore(2000)
        }
        adpater = AdminAdapter(list)
        rv.layoutManager = LinearLayoutManager(this)
        adpater.bindToRecyclerView(rv)
        adpater.setOnItemClickListener { adapter, view, position ->
            val jiBean = adapter.data[position] as JiBean
            PreferenceUtils.getBoolean("isf", false)
            startActivity<YjDetailActivity2>(
                "bt" to jiBean.name,
                "time" to "",
                "content" to jiBean.url
            )

        }
        // The delete request takes its did from list at the clicked position.
        adpater.setOnItemChildClickListener { adapter, view, position ->
            DialogUtils.newInstance().Show(this@AdministrationActivity, "确定要删除吗?", object : DialogCallBack {
                override fun onConfirm() {
                    val params = HttpParams()
                    params.put("token", LoginUtils.getUser()?.token)
                    params.put("did", list.get(position).did)
                    mPresenter.getData2("Api/Documents/del_documents", params)
                }
            })
        }
    }

    private fun getNet() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("type", type2)
        params.put("p", p)
        mPresenter.getData("Api/Documents/my_documents", params)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
