/*
 * Shows a searchable, paged list of service agencies, which a presenter fetches and a
 * ServiceAdapter displays inside a refresh layout. start() loads page 1 and wires up
 * pull-to-refresh and load-more, while the search box resets the page and reloads with the typed
 * keyword. getNet builds each request from the shared page counter p and the keyword. The
 * presenter answers through setData, which replaces the list for page 1 and appends for later
 * pages. Tapping a row opens a detail screen, and tapping a child view dials the agency's contact
 * number.
 */
package com.dorromex.qibaitong.ui.activity

import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.ServiceAdapter
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.FwBean9
import com.dorromex.qibaitong.mvp.contract.ServiceOrganizationContract
import com.dorromex.qibaitong.mvp.presenter.ServiceOrganizationPresenter
import com.dorromex.qibaitong.util.LoginUtils
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_service_organization.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class ServiceOrganizationActivity :BaseActivity(),ServiceOrganizationContract.View{
    private val mPresenter: ServiceOrganizationPresenter by lazy { ServiceOrganizationPresenter(this) }
    /**
     * Touching mPresenter here creates the lazy presenter during construction, so it is attached
     * before any lifecycle callback can issue a request.
     */
    init {
        mPresenter.attachView(this)
    }

    lateinit var adpater: ServiceAdapter
    /**
     * This same ArrayList instance is handed to the adapter, and setData mutates it in place.
     */
    var list=ArrayList<FwBean9>()
    var keyword=""


    override fun setData(info: ArrayList<FwBean9>) {
        // An empty result for a later page rolls p back by one and disables load-more, so p=3
        // returning nothing leaves p=2.
        if (p==1){
            refreshLayout.finishRefresh()
            list.clear()
        }else{
            refreshLayout.finishLoadMore()
            if (info.size==0) {
                p--
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        // The adapter is given the same accumulated list object, holding every page loaded so far.
        adpater.setNewData(list)
    }
    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text="服务机构"
    }

    override fun initData() {
        adpater= ServiceAdapter(list)
        rv.layoutManager=LinearLayoutManager(this)
        adpater.bindToRecyclerView(rv)
        adpater.setEmptyView(R.layout.note_data)
        adpater.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call.
                var bean=adapter!!.data.get(position) as FwBean9
                var intent=Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+bean.contacts_mobile))
                startActivity(intent)
            }

        })
        adpater.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                var bean=adapter!!.data.get(position) as FwBean9
                // The detail screen receives the agency id under the key "ids".
                startActivity<JgDetailActivity>("ids" to bean.id)
            }

        })
        seach.setOnEditorActionListener(object :TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId==EditorInfo.IME_ACTION_SEARCH){
                    keyword=seach.text.toString()
                    // keyword is assigned before this check, so blank text is still stored and
                    // sent by a later pull-to-refresh.
                    if (keyword.isBlank()){
                        Toast.makeText(this@ServiceOrganizationActivity,"搜索地点不能为空",Toast.LENGTH_SHORT).show()
                    }else{
                        hideKeyboard(this@ServiceOrganizationActivity)
                        p=1
                        refreshLayout.setEnableLoadMore(true)
                        getNet()
                    }
                }
                // Returning false leaves the editor's default action handling in place.
                return false
            }

        })
    }

    override fun start() {
        refreshLayout.setOnRefreshListener {
            p=1
            getNet()
            // The refresh animation is scheduled to close after 2000 ms, independently of setData
            // closing it when the response arrives.
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        p=1
        getNet()
        refreshLayout.setOnLoadMoreListener{
            // fewer than 10 items means there is no further page
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                // With 10 or more items loaded at p=1, this requests p=2.
                p++
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }
    }
    private fun getNet() {
        var params= HttpParams()
        // The token is null when LoginUtils.getUser() returns null.
        params.put("token",LoginUtils.getUser()?.token)
        params.put("keyword",keyword)
        params.put("p",p)
        mPresenter.getData("/Api/Index/getAgencyList",params)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops the presenter from calling back into a destroyed view.
        mPresenter.detachView()
    }
    override fun layoutId(): Int {
        return R.layout.activity_service_organization
    }
}
