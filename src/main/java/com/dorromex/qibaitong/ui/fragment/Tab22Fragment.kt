/*
 * Shows a two-level directory picker and, for the chosen leaf directory, three lists of items plus
 * three text fields. Loading is chained through the view callbacks: lazyLoad requests the
 * directory list, setData2 stores the top level and calls getNet, setData stores the second level
 * and calls getNet2, and setData3 fills the text fields and the three adapters. The ids parent_id
 * and directory_id are shared state between these steps and the two pickers. The presenter is
 * attached in initView and detached in onDestroy.
 */
package com.dorromex.qibaitong.ui.fragment

import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.StringAdapter
import com.dorromex.qibaitong.base.BaseFragment
import com.dorromex.qibaitong.bean.FlBean
import com.dorromex.qibaitong.bean.PwBean
import com.dorromex.qibaitong.mvp.contract.Tab22Contract
import com.dorromex.qibaitong.mvp.presenter.Tab22Presenter
import com.dorromex.qibaitong.ui.activity.Detail22Activity
import com.dorromex.qibaitong.ui.activity.SortActivity
import com.dorromex.qibaitong.ui.activity.WebActivity2
import com.dorromex.qibaitong.util.TimeCallBack
import com.dorromex.qibaitong.util.TimeCheckUtils
import com.lzy.okgo.model.HttpParams

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity

class Tab22Fragment : BaseFragment(), Tab22Contract.View {
    lateinit var adapter: StringAdapter
    lateinit var adapter2: StringAdapter
    lateinit var adapter3: StringAdapter

    var type1: Int = 0
    /**
     * Truncated display names of the second-level directories, index-aligned with list2 so a
     * picker index maps back to a bean.
     */
    var list: ArrayList<String> = arrayListOf()
    var list2: ArrayList<FlBean> = arrayListOf()
    /**
     * Top-level directory beans, index-aligned with the display names in list11.
     */
    var list1: ArrayList<FlBean> = arrayListOf()
    var list11: ArrayList<String> = arrayListOf()
    /**
     * Never filled here, so it acts as the shared empty list that every adapter starts with and is
     * reset to.
     */
    var list4: ArrayList<PwBean.Guide> = arrayListOf()
    private val mPresenter: Tab22Presenter by lazy {
        Tab22Presenter(requireActivity())
    }
    var parent_id = ""
    var directory_id = ""
    override fun setData(info: ArrayList<FlBean>) {
        list2 = info
        list.clear()
        // On an empty result the list stays cleared, but fl2 and directory_id keep their old
        // values and getNet2 below still runs with the old id.
        if (list2.size > 0) {
            var fl2: TextView = requireView().findViewById(R.id.fl2)
            fl2.setText(info.get(0).directory_name)
            directory_id = info.get(0).id
            list2.forEach {
                var text = it.directory_name
                // Names over 15 characters show their first 15 plus "...": a 20-character name is
                // shown as 18 characters, while a 15-character name is kept whole.
                if (it.directory_name.length > 15) {


                    text = it.directory_name.substring(0, 15) + "..."
                }
                list.add(text)
            }
        }

        getNet2()

    }

    override fun setData2(info: ArrayList<FlBean>) {
        list1 = info
        list1.forEach {
            var text = it.directory_name
            if (it.directory_name.length > 15) {


                text = it.directory_name.substring(0, 15) + "..."
            }
            list11.add(text)
        }
        var fl1: TextView = requireView().findViewById(R.id.fl1)
        // info must hold at least one entry, because the first top-level entry is read
        // unconditionally and becomes the default selection.
        fl1.setText(info.get(0).directory_name)
        parent_id = info.get(0).id
        getNet()
    }

    override fun setData3(info: PwBean) {
        var keymanage: TextView = requireView().findViewById(R.id.key_manage)
        keymanage.setText(info.key_manage)
        var quickmanage: TextView = requireView().findViewById(R.id.quick_manage)
        quickmanage.setText(info.quick_manage)
        var register_manage: TextView = requireView().findViewById(R.id.register_manage)
        register_manage.setText(info.register_manage)
        // Each adapter gets its own list from the response: guide_list goes to rv1,
        // pollutant_licence_list to rv3, self_inspect_list to rv2.
        adapter.setNewData(info.guide_list)
        adapter2.setNewData(info.pollutant_licence_list)
        adapter3.setNewData(info.self_inspect_list)


    }

    override fun initView() {
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_tab22
    }


    override fun lazyLoad() {
        // The cast requires the host activity to be SortActivity.
        var act: SortActivity = activity as SortActivity
        var mgqy: TextView = requireView().findViewById(R.id.mgqy)
        mgqy.onClick {
            act.data2()
        }
        var sm: TextView = requireView().findViewById(R.id.sm)
        sm.onClick {
            startActivity<WebActivity2>("title" to "说明", "type" to "2")
        }
        var rv1: RecyclerView = requireView().findViewById(R.id.rv1)
        rv1.layoutManager = LinearLayoutManager(requireActivity())
        // adapter2 ends up in R.id.rv3 and adapter3 in R.id.rv2.
        var rv2: RecyclerView = requireView().findViewById(R.id.rv2)
        rv2.layoutManager = LinearLayoutManager(requireActivity())
        var rv3: RecyclerView = requireView().findViewById(R.id.rv3)
        rv3.layoutManager = LinearLayoutManager(requireActivity())
        adapter = StringAdapter(list4)
        adapter2 = StringAdapter(list4)
        // Every click listener reads the tapped item as a PwBean.Guide and opens Detail22Activity
        // with its id, item_type "2" and an empty item_id.
        adapter2.setOnItemClickListener { adapter, view, position ->
            var ids = (adapter.data.get(position) as PwBean.Guide).id

            startActivity<Detail22Activity>("ids" to ids,"item_type" to "2","item_id" to "")

        }
        adapter.setOnItemClickListener { adapter, view, position ->
            var ids = (adapter.data.get(position) as PwBean.Guide).id

            startActivity<Detail22Activity>("ids" to ids,"item_type" to "2","item_id" to "")

        }
        adapter3 = StringAdapter(list4)
        adapter.bindToRecyclerView(rv1)
        adapter2.bindToRecyclerView(rv3)
        adapter3.bindToRecyclerView(rv2)
        adapter3.setOnItemClickListener { adapter, view, position ->
            var ids = (adapter.data.get(position) as PwBean.Guide).id

            startActivity<Detail22Activity>("ids" to ids,"item_type" to "2","item_id" to "")

        }
        val params2: HttpParams = HttpParams()
        params2.put("directory_type", 2)
        // Starts the load chain; nothing further is requested until setData2 runs.
        mPresenter.getData2("/Api/Index/getDirectoryList", params2)
        var yj: LinearLayout = requireView().findViewById(R.id.yj)
        yj.onClick {
            var check: TimeCheckUtils = TimeCheckUtils.newInstance()
            check.getChoose(requireActivity(), list11,
                requireView().findViewById(R.id.fl1), object : TimeCallBack {
                    override fun onSuccess(s: String) {
                        // The picker reports the chosen row as a numeric string, used as an index
                        // into list1. The chosen id is written to both parent_id and directory_id.
                        parent_id = list1.get(s.toInt()).id
                        directory_id = list1.get(s.toInt()).id
                        var fl1: TextView = requireView().findViewById(R.id.fl1)
                        fl1.setText(list1.get(s.toInt()).directory_name)
                        var keymanage: TextView = requireView().findViewById(R.id.key_manage)
                        // The text fields and all three adapters are cleared so no data from the
                        // previous directory stays visible while getNet reloads the second level.
                        // Through setData, that reload then calls getNet2.
                        keymanage.setText("")
                        var fl22: TextView = requireView().findViewById(R.id.fl2)
                        fl22.setText("")
                        var quickmanage: TextView = requireView().findViewById(R.id.quick_manage)
                        quickmanage.setText("")
                        var register_manage: TextView =
                            requireView().findViewById(R.id.register_manage)
                        register_manage.setText("")
                        adapter.setNewData(list4)
                        adapter2.setNewData(list4)
                        adapter3.setNewData(list4)
                        getNet()
                    }
                }

            )
        }

        var yj2: LinearLayout = requireView().findViewById(R.id.yj2)
        yj2.onClick {
            var check: TimeCheckUtils = TimeCheckUtils.newInstance()
            check.getChoose(requireActivity(), list,
                requireView().findViewById(R.id.fl2), object : TimeCallBack {
                    override fun onSuccess(s: String) {
                        // Picking a second-level entry changes only directory_id and reloads the
                        // item lists, leaving the top-level choice and the second-level options as
                        // they are.
                        directory_id = list2.get(s.toInt()).id
                        var fl2: TextView = requireView().findViewById(R.id.fl2)
                        fl2.setText(list2.get(s.toInt()).directory_name)
                        getNet2()
                    }
                }

            )
        }
    }

    fun update() {

    }

    fun getNet() {
        val params: HttpParams = HttpParams()
        params.put("directory_type", 2)
        // A blank parent_id leaves parent_id out of the request, so only directory_type 2 is sent.
        if (!parent_id.isNullOrBlank()) {
            params.put("parent_id", parent_id)

        }

        mPresenter.getData("/Api/Index/getDirectoryList", params)
    }

    fun getNet2() {
        val params: HttpParams = HttpParams()

        // directory_id is sent even when it is still empty.
        params.put("directory_id", directory_id)
        mPresenter.getData3("/Api/Index/getPollutantDischargeInfo", params)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
