/*
 * Shows a paged list of ZxBean items in a RecyclerView, fetched with type 1 through
 * HomeTab1Presenter and opened in Detail22Activity when tapped. lazyLoad sets p to 1, sends the
 * first request and then wires the adapter, updata sends later requests, and setData merges each
 * returned batch into list. The presenter is attached in initView and detached in onDestroy.
 */
package com.dorromex.qibaitong.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager

import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.HomeAdapter
import com.dorromex.qibaitong.base.BaseFragment
import com.dorromex.qibaitong.bean.ZxBean
import com.dorromex.qibaitong.mvp.contract.HomeTab1Contract
import com.dorromex.qibaitong.mvp.presenter.HomeTab1Presenter
import com.dorromex.qibaitong.ui.activity.Detail22Activity
import com.dorromex.qibaitong.ui.activity.MainActivity
import com.dorromex.qibaitong.util.LoginUtils
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.fragment_home_tab1.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class HomeTab1Fragment : BaseFragment(), HomeTab1Contract.View {


    /**
     * When p is 1 the batch replaces list, otherwise it is appended, and an empty batch undoes the
     * last step. For example, if updata(1) raised p from 2 to 3 and the reply is empty, p goes
     * back to 2, a toast is shown and acti?.noMore() is called, so the next updata(1) asks for 3
     * again.
     */
    override fun setData(info: ArrayList<ZxBean>) {
        if (p == 1) {
            list.clear()
        } else {
            if (info.size == 0) {
                p--
                requireActivity().toast("没有更多数据了")
            acti?.noMore()
            }
        }
        list.addAll(info)
        // The null-safe call skips the refresh if a reply arrives before lazyLoad has created the
        // adapter.
        adpater?.setNewData(list)
    }

    //创建Presenter
    private val mPresenter by lazy {
        HomeTab1Presenter(requireActivity())
    }
    var acti: MainActivity? = null

    override fun initView() {
        //绑定
        mPresenter.attachView(this)

    }

    var list: ArrayList<ZxBean> = ArrayList<ZxBean>()
    var adpater: HomeAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_tab1

    }

    override fun lazyLoad() {
        // Throws ClassCastException unless the host activity is a MainActivity.
        acti= activity as MainActivity
        p = 1
        getNet()
        adpater = HomeAdapter(list)
        rv.layoutManager = LinearLayoutManager(requireActivity())

        adpater?.bindToRecyclerView(rv)
        adpater?.setEmptyView(R.layout.note_data)
        // position indexes list directly, so list must hold the rows the adapter is showing.
        adpater?.setOnItemClickListener { adapter, view, position ->
            requireActivity().startActivity<Detail22Activity>(
                "ids" to list[position].id,
                "item_type" to list[position].item_type,
                "item_id" to list[position].item_id

            )
        }


    }

    private fun getNet() {
        val params = HttpParams()
        // The token is null when getUser() returns null.
        params.put("token", LoginUtils.getUser()?.token)
        params.put("p", p)
        params.put("type", 1)
        mPresenter.getData("/Api/Index/getIndexMessageList", params)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    // type 0 reloads from the first page, anything else loads the next page
    fun updata(type: Int) {
        if (type == 0) {
            p = 1
        } else {
            p++

        }
        getNet()
    }


}
