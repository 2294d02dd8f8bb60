/*
 * Shows a two-level directory picker above a list of hazardous-waste exemption entries, with a
 * fixed note and links below it. lazyLoad builds the list with its header and footer, then asks
 * the presenter for top-level directories of type 4. setData2 keeps those, selects the first and
 * calls getNet for its children; setData keeps the children, selects the first and calls getNet2
 * for the entries that setData3 shows. The presenter is attached in initView and detached in
 * onDestroy.
 */
package com.dorromex.qibaitong.ui.fragment

import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.WfAdapter2
import com.dorromex.qibaitong.base.BaseFragment
import com.dorromex.qibaitong.bean.FlBean
import com.dorromex.qibaitong.bean.HmqdBean
import com.dorromex.qibaitong.mvp.contract.Tab12Contract
import com.dorromex.qibaitong.mvp.presenter.Tab12Presenter
import com.dorromex.qibaitong.ui.activity.Detail22Activity
import com.dorromex.qibaitong.ui.activity.WebActivity2
import com.dorromex.qibaitong.util.TimeCallBack
import com.dorromex.qibaitong.util.TimeCheckUtils
import com.lzy.okgo.model.HttpParams

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity

class Tab12Fragment : BaseFragment(), Tab12Contract.View {
    /**
     * Rebuilds the second-level names in list2's order after clearing them, so a picker index maps
     * straight to list2. On an empty result, fl2 and directory_id keep their earlier values and
     * getNet2 still runs with them.
     */
    override fun setData(info: ArrayList<FlBean>) {
        list2 = info
        list.clear()
        if (list2.size>0){
            fl2?.text = info[0].directory_name
            directory_id = info[0].id
            for (bean in list2) {
                var directory_name = bean.directory_name
                // Shorten long names for the picker
                if (directory_name.length > 15) {
                    // For example, a 20-character name keeps its first 15 characters and ends up
                    // 18 characters long with "...".
                    directory_name = directory_name.substring(0, 15) + "..."
                }
                list!!.add(directory_name)
            }
        }
        getNet2()
    }

    /**
     * Names are appended to list11 in list1's order, which is how a picked index is mapped back to
     * a list1 bean.
     */
    override fun setData2(info: ArrayList<FlBean>) {
        list1 = info
        for (bean in list1) {
            var directory_name = bean.directory_name
            if (directory_name.length > 15) {
                directory_name = directory_name.substring(0, 15) + "..."
            }
            list11!!.add(directory_name)
        }
        fl1?.text = info[0].directory_name
        parent_id = info[0].id
        getNet()
    }

    override fun setData3(info: ArrayList<HmqdBean>) {
        adpater.setNewData(info)
    }

    override fun initView() {
        mPresenter.attachView(this)

    }

    /**
     * The header's views are kept in fields so that setData and setData2 can update the labels
     * through safe calls.
     */
    private fun getHead(): View {
        val view = View.inflate(requireActivity(), R.layout.head66, null)
        yj = view.findViewById<LinearLayout>(R.id.yj)
        yj2 = view.findViewById<LinearLayout>(R.id.yj2)
        fl2 = view.findViewById<TextView>(R.id.fl2)
        fl1 = view.findViewById<TextView>(R.id.fl1)

        yj?.onClick {
            if (list11.size>0) {
                val utils = TimeCheckUtils.newInstance()
                utils.getChoose(requireActivity(), list11, fl1, object : TimeCallBack {
                    override fun onSuccess(index: String) {
                        // The picker returns the position as a string, which is parsed to index
                        // list1; directory_id also takes this same id.
                        parent_id = list1[index.toInt()].id
                        directory_id = list1[index.toInt()].id
                        fl1?.text = list1[index.toInt()].directory_name
                        // Clears the shown entries (list4 is never filled here) and the
                        // second-level label, so old entries don't stay under the new parent while
                        // its children load.
                        adpater.setNewData(list4)
                        fl2?.text = ""

                        getNet()
                    }
                })
            }else{
                Toast.makeText(requireActivity(),"没有选项",Toast.LENGTH_SHORT).show()

            }

        }
        yj2?.onClick {
            if (list.size > 0) {
                val utils = TimeCheckUtils.newInstance()
                utils.getChoose(requireActivity(), list, fl2, object : TimeCallBack {
                    override fun onSuccess(index: String) {
                        // Only the second level changes here, so parent_id stays as it is and just
                        // the entries are fetched again.
                        directory_id = list2[index.toInt()].id
                        fl2?.text = list2[index.toInt()].directory_name

                        getNet2()
                    }
                })
            }else{
                Toast.makeText(requireActivity(),"没有选项",Toast.LENGTH_SHORT).show()

            }

        }
        return view
    }

    /**
     * Builds the footer: a note whose opening words are colored through an HTML font tag and
     * followed by the ddff string resource.
     */
    private fun getfood(): View {
        val view = View.inflate(requireActivity(), R.layout.food, null)

        val tv = view.findViewById<TextView>(R.id.tv)
        val tvCon = view.findViewById<TextView>(R.id.tv_con)
        tvCon.text = Html.fromHtml("一、依据<font color= \"#2386E5\">《国家危险废物名录(2021年版)》(部令第15号)</font>"+activity?.getString(R.string.ddff))

        tv.onClick {
            startActivity<WebActivity2>("title" to "说明","type" to "3")
        }

        tvCon.onClick {
            startActivity<Detail22Activity>("ids" to "35","item_type" to "2", "item_id" to "")
        }
        return  view
    }

    /**
     * The adapter starts on the empty list4, and the header and footer are added before binding to
     * rv. Only the top-level request is sent from here.
     */
    override fun lazyLoad() {
        adpater = WfAdapter2(list4)
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(requireActivity())
        adpater.addHeaderView(getHead())
        adpater.addFooterView( getfood())
        adpater.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rv))
         var params = HttpParams()

        params.put("directory_type", 4)
        mPresenter.getData2("/Api/Index/getDirectoryList", params)

     }

    override fun getLayoutId(): Int {
        return R.layout.fragment_tab11
    }
    internal fun getNet() {
        var params = HttpParams()

        params.put("directory_type", 4)
        // Before anything has been picked, parent_id is blank, so the request carries only the
        // directory type.
        if (parent_id.isNotBlank()){
            params.put("parent_id", parent_id)

        }

        mPresenter.getData("/Api/Index/getDirectoryList", params)

    }
    internal fun getNet2() {
        var params = HttpParams()
        params.put("directory_id",directory_id)

        mPresenter.getData3("/Api/Index/getHazardousWasteExempt", params)

    }

    lateinit var adpater:WfAdapter2

    var fl1: TextView? = null
    var fl2: TextView? = null
    var type1 = 0
    var yj: LinearLayout? = null
    var yj2: LinearLayout? = null
    var list: ArrayList<String> = ArrayList<String>()

    var list2 = ArrayList<FlBean>()
    var list1 = ArrayList<FlBean>()

    var list11 = ArrayList<String>()
    var list4 = ArrayList<HmqdBean>()

    /**
     * Created on first use with the host activity, so the fragment must be attached at that point;
     * initView is the first caller shown.
     */
    private val mPresenter by lazy { Tab12Presenter(requireActivity()) }

    var parent_id=""

    var directory_id=""
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
