/*
 * Shows a paged list of WenDaBean items on a home tab. updata picks the page, getNet sends the
 * token and page to the presenter, and the presenter's answer arrives in setData. setData replaces
 * the list for page 1 and appends to it for later pages. lazyLoad has to run before results
 * arrive, because it creates the adapter and binds it to the layout's list. MainActivity is told
 * through noMore when a later page comes back empty.
 */
package com.dorromex.qibaitong.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.HomeAdapter2
import com.dorromex.qibaitong.base.BaseFragment
import com.dorromex.qibaitong.bean.WenDaBean
import com.dorromex.qibaitong.mvp.contract.HomeTab4Contract
import com.dorromex.qibaitong.mvp.presenter.HomeTab4Presenter
import com.dorromex.qibaitong.ui.activity.Detail3Activity
import com.dorromex.qibaitong.ui.activity.MainActivity
import com.dorromex.qibaitong.util.LoginUtils
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.fragment_home_tab1.*
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.toast

class HomeTab4Fragment : BaseFragment(), HomeTab4Contract.View {
    override fun getLayoutId(): Int {
        return R.layout.fragment_home_tab1

    }
    var acti:MainActivity?=null


    /**
     * Example: p is 3 and the reply is empty, so p drops back to 2 and the next load-more asks for
     * page 3 again. An empty reply for page 1 just clears the list.
     */
    override fun setData(info: ArrayList<WenDaBean>) {
        if (p==1){
            list.clear()
        }else{
            if (info.size==0){
                p--
                toast("没有更多数据了")
                acti?.noMore()
            }
        }
        list.addAll(info)
        adpater?.setNewData(list)
    }
    private val mPresenter by lazy { HomeTab4Presenter(requireActivity()) }
    override fun initView() {
        mPresenter.attachView(this)
    }
    /**
     * Stays null until lazyLoad runs, so a setData call before then only fills list.
     */
    var adpater:HomeAdapter2?=null
    var list = arrayListOf<WenDaBean>()
    override fun lazyLoad() {
        // This cast throws if the fragment is hosted by any activity other than MainActivity.
        acti = activity as MainActivity
        adpater= HomeAdapter2(list)
        rv.layoutManager =LinearLayoutManager(requireActivity())
        adpater?.bindToRecyclerView(rv)
        adpater?.setEmptyView(R.layout.note_data)
        adpater?.setOnItemClickListener { adapter, view, i ->
            startActivity<Detail3Activity>("ids" to list[i].id,"item_id" to list[i].id)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
    /**
     * A type of 0 reloads from page 1, and any other value advances to the next page.
     */
    fun updata(type: Int) {
        if (type == 0) {
            p=1
        } else {
            p += 1
        }
        getNet()

    }
    private fun getNet(){
        val params =HttpParams()
        params.put("token",LoginUtils.getUser()?.token)
        params.put("p",p)
        mPresenter.getData("Api/Index/getHomeAskList",params)
    }

}
