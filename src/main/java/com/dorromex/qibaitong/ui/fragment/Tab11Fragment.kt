/*
 * Shows a hazardous-waste catalogue in a RecyclerView, with a header of two pickers, a list of
 * waste entries and a footer with two links. Loading runs as a chain of presenter callbacks.
 * lazyLoad asks for the top-level directories, and setData2 picks the first one and calls getNet
 * for its children. setData then picks the first child and calls getNet2, and setData3 fills the
 * adapter. parent_id and directory_id carry the current selection between steps, and each label
 * list keeps the same positions as its bean list, so a picker index maps back to a bean.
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
import com.dorromex.qibaitong.adapter.WfAdapter
import com.dorromex.qibaitong.base.BaseFragment
import com.dorromex.qibaitong.bean.FlBean
import com.dorromex.qibaitong.bean.WfmBean
import com.dorromex.qibaitong.mvp.contract.Tab11Contract
import com.dorromex.qibaitong.mvp.presenter.Tab11Presenter
import com.dorromex.qibaitong.ui.activity.Detail22Activity
import com.dorromex.qibaitong.ui.activity.WebActivity2
import com.dorromex.qibaitong.util.TimeCallBack
import com.dorromex.qibaitong.util.TimeCheckUtils
import com.lzy.okgo.model.HttpParams

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity

class Tab11Fragment : BaseFragment(), Tab11Contract.View {


    /**
     * Created in lazyLoad. setData3 relies on it, which holds because every request in the chain
     * starts from lazyLoad.
     */
    lateinit var adpater: WfAdapter

    var type1: Int = 0

    var yj: LinearLayout? = null
    var yj2: LinearLayout? = null
    override fun setData(info: java.util.ArrayList<FlBean>) {
        list2 = info
        // Cleared before rebuilding, so positions in list keep matching list2 for the picker.
        list.clear()
        if (list2.size > 0) {

            fl2?.text = info.get(0).directory_name
            // The first child becomes the default selection. With no children, directory_id keeps
            // its previous value and getNet2 still runs with it.
            directory_id = info.get(0)!!.id
            list2.forEach {

                var ss = it.directory_name
                // Labels over 15 characters are cut for display only: a 20-character name becomes
                // its first 15 plus "...", 18 in all, while the bean keeps the full name.
                if (ss.length > 15)
                    ss = ss.substring(0, 15) + "..."
                list.add(ss)
            }
        }
        getNet2()
    }

    var list2: java.util.ArrayList<FlBean> = arrayListOf()
    var list = arrayListOf<String>()

    var list1: java.util.ArrayList<FlBean> = arrayListOf()
    var list11 = arrayListOf<String>()

    override fun setData2(info: java.util.ArrayList<FlBean>) {
        list1 = info
        list1.forEach {
            var ss = it.directory_name
            if (ss.length > 15)
                ss = ss.substring(0, 15) + "..."

            list11.add(ss)
        }
        // Takes the first top-level directory as the default and loads its children through
        // getNet, whose reply arrives in setData.
        fl1?.text = info[0].directory_name

        parent_id = info.get(0)!!.id
        getNet()


    }

    var fl1: TextView? = null
    var fl2: TextView? = null
    override fun setData3(info: java.util.ArrayList<WfmBean>) {
        adpater.setNewData(info)

    }

    override fun initView() {
        mPresenter!!.attachView(this)
    }

    /**
     * Both start empty. getNet leaves parent_id out of the request while it is blank.
     */
    var parent_id = ""
    var directory_id = ""

    /**
     * Lazy, so requireActivity is only called once the fragment is attached, first in initView.
     */
    private val mPresenter by lazy { Tab11Presenter(requireActivity()) }

    private fun getHead(): View {

        val head = View.inflate(requireActivity(), R.layout.head6, null)

        yj = head.findViewById<LinearLayout>(R.id.yj)
        yj2 = head.findViewById<LinearLayout>(R.id.yj2)
        fl2 = head.findViewById<TextView>(R.id.fl2)
        fl1 = head.findViewById<TextView>(R.id.fl1)
        yj!!.onClick {
            if (list11.size > 0) {
                // getChoose reports the chosen position as a string, which is used as an index
                // into list1 because list11 was built from it in order.
                TimeCheckUtils.newInstance()
                    .getChoose(requireActivity(), list11, fl1, object : TimeCallBack {
                        override fun onSuccess(st: String) {
                            parent_id = list1.get(st.toInt()).id
                            // directory_id is set too, so if the new parent has no children,
                            // setData leaves it unchanged and getNet2 queries the parent itself.
                            directory_id = list1.get(st.toInt()).id
                            fl1?.text =
                                list1.get(st.toInt()).directory_name

                            // Clears the old child label. setData refills it with the first child
                            // when the reply has one.
                            fl2?.text =
                                "";
                            getNet()

                        }
                    })
            } else {
                // Shown when no top-level directories have been loaded yet.
                Toast.makeText(requireActivity(), "没有选项", Toast.LENGTH_SHORT)
                    .show();
            }
        }
        yj2!!.onClick {
            if (list.size > 0) {
                TimeCheckUtils.newInstance().getChoose(requireActivity(), list, fl2, object : TimeCallBack {
                    override fun onSuccess(st: String) {

                        // Only the leaf changes here, so just the waste list is reloaded and the
                        // child directories stay as they are.
                        directory_id = list2.get(st.toInt()).id
                        fl2?.text =
                            list2.get(st.toInt()).directory_name
                        getNet2()


                    }
                })
            } else {
                Toast.makeText(requireActivity(), "没有选项", Toast.LENGTH_SHORT)
                    .show();
            }
        }

        return head
    }

    private fun getfood():View{
        var explainView: TextView
        val foot = View.inflate(requireActivity(), R.layout.food, null)
        explainView = foot.findViewById<TextView>(R.id.var4);
        var basisView = foot.findViewById<TextView>(R.id.var5)
        // Html.fromHtml renders the font tag, so the catalogue title shows in blue ahead of the
        // appended string resource.
        basisView.text = Html.fromHtml("一、依据<font color= \"#2386E5\">《国家危险废物名录(2021年版)》(部令第15号)</font>"+activity?.getString(R.string.ddfdf))
        explainView.onClick {
            startActivity<WebActivity2>("title" to "说明",
                "type" to "3")

        }
        basisView.onClick {
            startActivity<Detail22Activity>("ids" to "35", "item_type" to "2", "item_id" to "")
        }
        return foot
    }

    override fun lazyLoad() {
        // The adapter starts on the empty list4. Header and footer are added before binding so
        // they frame the rows later set by setData3.
        adpater = WfAdapter(list4)
        view!!.findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(requireActivity())
        adpater.addHeaderView(getHead())
        adpater.addFooterView(getfood())
        adpater.bindToRecyclerView(view!!.findViewById<RecyclerView>(R.id.rv))
        val params = HttpParams()
        params.put("directory_type", 3)
        // Starts the chain with the top-level directories. The reply goes to setData2.
        mPresenter!!.getData2("/Api/Index/getDirectoryList", params)


    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter!!.detachView()
    }

    fun getNet() {
        val params = HttpParams()
        params.put("directory_type", 3)
        if (parent_id.isNotBlank())
            params.put("parent_id", parent_id)
        mPresenter!!.getData("/Api/Index/getDirectoryList", params)


    }

    fun getNet2() {
        val params = HttpParams()
        // Sent as is, even when still empty because no child directory has been loaded.
        params.put("directory_id", directory_id)
        mPresenter!!.getData3("/Api/Index/getHazardousWaste", params)


    }

    var list4: java.util.ArrayList<WfmBean> = arrayListOf()

    override fun getLayoutId(): Int {


        return R.layout.fragment_tab11
    }
}
