/*
 * Shows a paged list of GonGaoBean items with Home2Adapter, fetched from Api/Index/getHomeNoteList
 * and opened in PtDetailActivity by id when tapped. lazyLoad only builds the list UI and sends no
 * request, so data loads once updata is called, and setData merges each reply into list according
 * to p. The presenter is attached in initView and detached in onDestroy.
 */
package com.dorromex.qibaitong.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager

import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.Home2Adapter
import com.dorromex.qibaitong.base.BaseFragment
import com.dorromex.qibaitong.bean.GonGaoBean
import com.dorromex.qibaitong.mvp.contract.HomeTab3Contract
import com.dorromex.qibaitong.mvp.presenter.HomeTab3Presenter
import com.dorromex.qibaitong.ui.activity.MainActivity
import com.dorromex.qibaitong.ui.activity.PtDetailActivity
import com.dorromex.qibaitong.util.LoginUtils
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.fragment_home_tab1.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class HomeTab3Fragment : BaseFragment(), HomeTab3Contract.View {
    /**
     * When p is 1, list is replaced by the batch. A higher p appends the batch, and an empty batch
     * decrements p, shows a toast and calls acti?.noMore(), so a repeated updata(1) asks for the
     * same p again.
     */
    override fun setData(info: ArrayList<GonGaoBean>) {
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
        adpater?.setNewData(list)
    }


    //创建Presenter
    private val mPresenter by lazy {
        HomeTab3Presenter(requireActivity())
    }
    var acti: MainActivity? = null
    override fun initView() {
        //绑定
        mPresenter.attachView(this)
    }

    var list: ArrayList<GonGaoBean> = ArrayList()
    var adpater: Home2Adapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_tab1

    }

    override fun lazyLoad() {
        // The host activity must be a MainActivity, or the cast throws.
        acti= activity as MainActivity
        adpater = Home2Adapter(list)
        rv.layoutManager = LinearLayoutManager(requireActivity())

        adpater?.bindToRecyclerView(rv)
        adpater?.setEmptyView(R.layout.note_data)
        // Only the item's id is passed to PtDetailActivity, and it is read from list at the
        // clicked position.
        adpater?.setOnItemClickListener { adapter, view, position ->
            requireActivity().startActivity<PtDetailActivity>(
                "ids" to list[position].id

            )
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    // type 0 reloads from the first page, anything else loads the next page
    fun updata(type: Int) {
        // updata(0) sets p to 1 so the next setData clears list, and any other value raises p by
        // one.
        if (type == 0) {
            p = 1
        } else {
            p++

        }
        getNet()
    }


    private fun getNet() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("p", p) //当前页数
        mPresenter.getData("Api/Index/getHomeNoteList", params)
    }
}
