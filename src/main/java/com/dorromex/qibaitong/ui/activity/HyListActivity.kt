/*
 * Shows a paged list of friend applications with pull-to-refresh and load-more. initData sets the
 * page counter p to 1 and calls getNet, which sends the token and page to the presenter; results
 * come back through setData, which replaces the list on page 1 and appends on later pages. Tapping
 * a child view of a row whose state is "0" sends a friend_operation request for that row's aid.
 * Its reply arrives in setData2, which shows it as a toast and reloads page 1. The presenter is
 * attached in init and detached in onDestroy.
 */
package com.dorromex.qibaitong.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.HyAdapter
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.HyBean
import com.dorromex.qibaitong.mvp.contract.HyListContract
import com.dorromex.qibaitong.mvp.presenter.HyListPresenter
import com.dorromex.qibaitong.util.LoginUtils
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_hy_list.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.toast

//好友申请
class HyListActivity : BaseActivity(),HyListContract.View {

    private val mPresenter by lazy { HyListPresenter(this) }
    /**
     * Runs during construction, so the lazy presenter is created and attached before any lifecycle
     * callback.
     */
    init {
        mPresenter.attachView(this)
    }

    //用来保存加载过的数据
    var list = arrayListOf<HyBean>()

    /**
     * Holds the same list object that setData fills, so setNewData hands the adapter its own
     * backing list again.
     */
    lateinit var adpater: HyAdapter

    override fun setData(info: ArrayList<HyBean>) {
        if (p==1){
            refreshLayout.finishRefresh()
            list.clear()
        }else{
            refreshLayout.finishLoadMore()
            // An empty later page rolls p back, so p=3 returning nothing leaves p=2, and load-more
            // is turned off.
            if(info.size == 0){
                p--
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        adpater.setNewData(list)
    }

    override fun setData2(info: String) {
        toast(info)
        p = 1
        getNet()
    }


    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text="好友申请"
    }

    override fun initData() {
        refreshLayout.setOnRefreshListener {
            p = 1
            getNet()
            // The header closes after at most 2 seconds even if the response has not arrived.
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        p = 1
        getNet()
        refreshLayout.setOnLoadMoreListener {
            // Fewer than 10 loaded rows means the first page was not full, so no next page is
            // requested.
            if (list.size<10){
                refreshLayout.setEnableLoadMore(false)
            }else{
                p++
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }
        adpater = HyAdapter(list)
        rv.layoutManager = LinearLayoutManager(this)
        adpater.bindToRecyclerView(rv)
        adpater.setEmptyView(R.layout.note_data)
        adpater.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                val item = list[position]
                // Rows with any other state ignore child clicks.
                if (item.state == "0") {
                    val params = HttpParams()
                    params.put("token", LoginUtils.user?.token)
                    params.put("aid", item.aid)
                    mPresenter.getData2("Api/friendApply/friend_operation", params)
                }
            }

    }

    private fun getNet(){
        val params = HttpParams()
        params.put("token", LoginUtils.user?.token)
        params.put("p", p)
        mPresenter.getData("Api/friendApply/my_friend_apply", params)
    }

    override fun layoutId(): Int {
        return R.layout.activity_hy_list
    }

    override fun start() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops the presenter from calling back into this destroyed view.
        mPresenter.detachView()
    }

}
