/*
 * Shows a paged list of the business districts the logged-in user has joined, loaded through
 * SendFlowersPresenter and rendered by SendAdapter inside a refresh layout. getNet sends the token
 * and the current page, and the presenter answers through setData. Tapping an item's child view
 * asks for confirmation and posts a sign-out request. When that request replies, setData2 leaves
 * the chat group and reloads from page 1. Tapping the item itself opens its group chat.
 */
package com.dorromex.qibaitong.ui.activity

import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.hyphenate.EMCallBack
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.SendAdapter
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.SqBean4
import com.dorromex.qibaitong.huanxin.DemoHelper
import com.dorromex.qibaitong.huanxin.section.chat.activity.ChatActivity
import com.dorromex.qibaitong.mvp.contract.SendFlowersContract
import com.dorromex.qibaitong.mvp.presenter.SendFlowersPresenter
import com.dorromex.qibaitong.util.DialogCallBack
import com.dorromex.qibaitong.util.DialogUtils
import com.dorromex.qibaitong.util.LoginUtils
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_send_flowers.*

import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 我加入的商圈
 */
class SendFlowersActivity : BaseActivity(),SendFlowersContract.View {
    /**
     * Page 1 clears the list before appending. On a later page, an empty result rolls the page
     * back by one and disables load-more: if page 3 returns nothing, the counter goes back to 2.
     */
    override fun setData(info: ArrayList<SqBean4>) {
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
        // The adapter was built with this same list instance, so the list is handed back to it
        // here.
        adpater.setNewData(list)
    }

    override fun setData2(info: String) {
        // group_id is the value stored by the last confirmed sign-out tap. Both success and error
        // reload page 1, but only success shows the server message.
        manger.asyncLeaveGroup(group_id,object : EMCallBack{
            override fun onSuccess() {
                runOnUiThread {
                    Toast.makeText(this@SendFlowersActivity, info, Toast.LENGTH_SHORT).show()
                        setP(1)
                    getNet()
                }
            }

            override fun onError(code: Int, error: String) {
                runOnUiThread {

                    setP(1)
                    getNet()
                }
            }

            override fun onProgress(progress: Int, status: String) {
            }



        })

    }

    var manger= DemoHelper.getInstance().eMClient.groupManager()
    var group_id=""
    lateinit var adpater: SendAdapter
    private val mPresenter by lazy { SendFlowersPresenter(this) }
    /**
     * An init block runs at construction, so this forces the lazy presenter into existence and
     * attaches the view before onCreate.
     */
    init {
        mPresenter.attachView(this)
    }
    var list=ArrayList<SqBean4>()
    override fun layoutId(): Int {
        return R.layout.activity_send_flowers

    }

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text="我加入的商圈"

    }
    /**
     * Reloads from page 1 when the activity comes back to the foreground, for example after
     * returning from the chat screen.
     */
    override fun onRestart() {
        super.onRestart()
        setP(1)
        getNet()
    }
    override fun initData() {
        adpater= SendAdapter(list)
        rv.layoutManager=LinearLayoutManager(this)
        adpater.bindToRecyclerView(rv)
        adpater.setEmptyView(R.layout.note_data)
        adpater.setOnItemChildClickListener { adapter, view, position ->
                DialogUtils.newInstance().Show(this,"确定要退出商圈吗?",object : DialogCallBack{
                    override fun onConfirm() {
                        // Stored so setData2 knows which group to leave once the server replies.
                        group_id=list[position].group_id
                        val params= HttpParams()
                        params.put("token",LoginUtils.getUser()?.token)
                        params.put("bid",list[position].bid)
                        mPresenter.getData2("Api/BusinessDistrict/sign_out_district",params)
                    }

                })

        }
        adpater.setOnItemClickListener { adapter, view, position ->
            ChatActivity.actionStart(this,list[position].group_id,2)

        }
    }

    override fun start() {
        setP(1)
        getNet()
        refreshLayout.setOnRefreshListener{
            setP(1)
            getNet()
            // This ends the refresh animation after a fixed delay, independent of when the
            // response arrives.
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            // With fewer than 10 items loaded, load-more is switched off instead of requesting the
            // next page.
            if (list.size<10){
                refreshLayout.setEnableLoadMore(false)
            }else{
                setP(getP()+1)
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }
    }
    fun getNet(){
        val params= HttpParams()
        params.put("token",LoginUtils.getUser()?.token)
        params.put("p",getP())
        mPresenter.getData("Api/BusinessPeople/my_join_business",params)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view so the presenter stops delivering results to a destroyed activity.
        mPresenter.detachView()
    }
}
