/*
 * Shows a paged, searchable list of QyBean entries loaded through QyListPresenter and displayed by
 * QyAdapter. start() requests page 1, pull-to-refresh resets to page 1, and load-more advances the
 * page. Each of these goes through getNet, and the presenter hands the results back to setData.
 * Tapping an item opens its detail screen. A child-view tap either opens a chat or, for entries
 * with is_friend of 0, shows a dialog first.
 */
package com.dorromex.qibaitong.ui.activity

import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.QyAdapter
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.QyBean
import com.dorromex.qibaitong.huanxin.section.chat.activity.ChatActivity
import com.dorromex.qibaitong.mvp.contract.QyListContract
import com.dorromex.qibaitong.mvp.presenter.QyListPresenter
import com.dorromex.qibaitong.util.DialogCallBack
import com.dorromex.qibaitong.util.DialogUtils
import com.dorromex.qibaitong.util.LoginUtils
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_qy_list.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class QyListActivity : BaseActivity(),QyListContract.View{

    private val mPresenter by lazy { QyListPresenter(this) }
    lateinit var adpater: QyAdapter
    var list= ArrayList<QyBean>()
    var keyword=""
    /**
     * On page 1 the results replace the list, and on later pages they are appended. If a later
     * page comes back empty, the page number is stepped back one and load-more is disabled. For
     * example, an empty page 3 sets the page back to 2.
     */
    override fun setData(info: ArrayList<QyBean>) {
        if (getP()==1){
            refreshLayout.finishRefresh()
            list.clear()
        }else{
            refreshLayout.finishLoadMore()
            if (info.size==0){
                setP(getP()-1)
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        adpater.setNewData(list)
    }

    /**
     * Runs at construction, so the lazy presenter is created and attached before any request is
     * made.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_qy_list
    }

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text="企业列表"
    }

    override fun initData() {
        seach.setOnEditorActionListener { _, actionId, event ->
            if (actionId==EditorInfo.IME_ACTION_SEARCH){
                // The keyword is stored so that later refresh and load-more requests keep the
                // filter. A blank entry still overwrites it, so later requests go unfiltered.
                keyword=seach.text.toString()
                if (keyword.isBlank()){
                    toast("搜索地点不能为空")
                }else{
                    hideKeyboard(this)
                    setP(1)
                    getNet()
                }
            }
            // Returning false leaves the editor's default handling of the action in place.
            false
        }

        // The adapter is built around the same list that setData mutates.
        adpater= QyAdapter(list)
        rv.layoutManager=LinearLayoutManager(this)
        adpater.bindToRecyclerView(rv)
        adpater.setEmptyView(R.layout.note_data)
        adpater.setOnItemClickListener { _, _, i ->
            startActivity<QyDetailActivity>("aid" to list[i].aid)
        }
        adpater.setOnItemChildClickListener { _, _, i ->
            if (list[i].is_friend==0){
                DialogUtils.newInstance().Show2(this@QyListActivity,object : DialogCallBack {
                    override fun onConfirm() {
                        startActivity<ChartSettingActivity>("emchat_username" to  list[i].emchat_username,"name4" to  list[i].name)
                    }
                })

            }else{
                ChatActivity.actionStart(this@QyListActivity, list[i].emchat_username, 1)
            }

        }
    }

    override fun start() {
        refreshLayout.setOnRefreshListener {
            setP(1)
            getNet()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        setP(1)
        getNet()
        refreshLayout.setOnLoadMoreListener {
            // Fewer than 10 loaded items is treated as the final page, so no request is made.
            if (list.size<10){
                refreshLayout.setEnableLoadMore(false)
            }else{
                setP(getP()+1)
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }
    }
    private fun getNet(){

        // Without a login, the login screen opens instead of sending a request.
        if (LoginUtils.isLogin()){
            val params= HttpParams()
            params.put("token",LoginUtils.getUser()?.token)
            params.put("p",getP())
            if (keyword.isNotBlank()){
                params.put("keyword",keyword)
            }
            mPresenter.getData("Api/ApplyCompany/company_list",params)
        }else{
            startActivity<LoginActivity>()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
