/*
 * Runs a two-level directory picker that ends by showing four environmental-evaluation fields for
 * the chosen entry. lazyLoad asks the presenter for top-level directories, and setData2 keeps
 * them, selects the first and calls getNet for its children. setData keeps the children, selects
 * the first and calls getNet2, whose result setData3 writes into the text views. The yj and yj2
 * pickers restart this chain from their own level after clearing the labels below it. parent_id
 * and directory_id carry the current selection between these requests.
 */
package com.dorromex.qibaitong.ui.fragment

import android.text.Html

import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.base.BaseFragment
import com.dorromex.qibaitong.bean.FlBean
import com.dorromex.qibaitong.bean.HjyxBean
import com.dorromex.qibaitong.mvp.contract.Tab1Contract
import com.dorromex.qibaitong.mvp.presenter.Tab1Presenter
import com.dorromex.qibaitong.ui.activity.Detail22Activity
import com.dorromex.qibaitong.ui.activity.SortActivity
import com.dorromex.qibaitong.ui.activity.WebActivity2
import com.dorromex.qibaitong.util.TimeCallBack
import com.dorromex.qibaitong.util.TimeCheckUtils
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.fragment_tab1.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity

class Tab1Fragment : BaseFragment(), Tab1Contract.View {
    var type1 = 0
    private val mPresenter by lazy {
        Tab1Presenter(requireActivity())
    }
    /**
     * Display names for list2 in the same order, so a position chosen in the picker indexes list2
     * directly.
     */
    var list = ArrayList<String>()
    var list2 = ArrayList<FlBean>()
    var list1 = ArrayList<FlBean>()
    /**
     * Display names for list1, kept in the same order as list1 for the same reason.
     */
    var list11 = ArrayList<String>()
    var parent_id = ""

    var directory_id = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_tab1
    }

    override fun setData(info: ArrayList<FlBean>) {
        list2 = info
        list.clear()
        // With an empty list, fl2 and directory_id keep their previous values, yet getNet2 still
        // runs.
        if (list2.size > 0) {
            fl2.text = info[0].directory_name
            directory_id = info[0].id
            for (i in list2) {
                var h = i.directory_name
                // Names over 15 characters are cut, so a 20-character name becomes its first 15
                // characters plus "...", 18 in all.
                if (h.length > 15) {
                    h = h.substring(0, 15) + "..."}
                list.add(h)
            }
        }

        getNet2()
    }

    override fun setData2(info: ArrayList<FlBean>) {
        list1 = info
        // list11 is not cleared first, so each call appends to the names already there.
        for (i in list1) {
            var h = i.directory_name
            if (h.length > 15) {
                h = h.substring(0, 15) + "..."
            }
            list11.add(h)
        }
        fl1.text = info[0].directory_name
        parent_id = info[0].id
        getNet()
    }

    override fun setData3(info: HjyxBean) {
        bgs.text = info.report_paper
        report_form.text = info.report_form
        registry_form.text = info.registry_form
        sensitive_area.text = info.sensitive_area
    }


    override fun initView() {
        mPresenter.attachView(this)

    }

    override fun lazyLoad() {

        sm.onClick {
            startActivity<WebActivity2>("title" to "说明", "type" to "1")
        }
        val str =
            "依据<font color= \"#2386E5\">" +
                    "《建设项目环境影响评价分类管理名录(2021年版)》(部令第16号)" +
                    "</font>" +
                    "更新,最终结果以生态环境部正式发布的全文为准"
        // fromHtml turns the font tag into a colored span, so the regulation title shows in blue.
        miaos.text = Html.fromHtml(str)
        miaos.onClick {
            startActivity<Detail22Activity>("ids" to "36","item_type" to "2","item_id" to "")
        }
        // The host activity must be a SortActivity, or this cast throws.
        val act3 = activity as SortActivity

        mgqy.onClick {
            act3.data()
        }
        val params = HttpParams()
        params.put("directory_type", 1)
        // Top-level request with no parent_id, answered through setData2.
        mPresenter.getData2("/Api/Index/getDirectoryList", params)
        yj.onClick {
            val timeCheckUtils: TimeCheckUtils = TimeCheckUtils.newInstance()
            timeCheckUtils.getChoose(requireActivity(), list11, fl1, object : TimeCallBack {
                override fun onSuccess(str: String) {
                    // str is the picked position as text, and it indexes list1 because list11 was
                    // built in the same order.
                    parent_id = list1[str.toInt()].id
                    directory_id = list1[str.toInt()].id
                    fl1.text = list1[str.toInt()].directory_name
                    fl2.text = ""
                    bgs.text = ""
                    report_form.text = ""
                    registry_form.text = ""
                    sensitive_area.text = ""
                    getNet()
                }
            })
        }
        yj2.onClick {
            val timeCheckUtils: TimeCheckUtils = TimeCheckUtils.newInstance()
            timeCheckUtils.getChoose(requireActivity(), list, fl2, object : TimeCallBack {
                override fun onSuccess(str: String) {
                    // The index refers to list2, which matches list, the list shown in this
                    // picker.
                    directory_id = list2[str.toInt()].id
                    fl2.text = list2[str.toInt()].directory_name
                    bgs.text = ""
                    report_form.text = ""
                    registry_form.text = ""
                    sensitive_area.text = ""
                    getNet2()
                }
            })
        }
    }

    internal fun getNet() {
        val params = HttpParams()
        params.put("directory_type", 1)
        // A blank parent_id leaves the parameter out, which makes the request the same as the
        // top-level one.
        if (parent_id.isNotBlank()) {
            params.put("parent_id", parent_id)
        }
        mPresenter.getData("/Api/Index/getDirectoryList", params)
    }

    internal fun getNet2() {
        val params = HttpParams()
        params.put("directory_id", directory_id)
        mPresenter.getData3("/Api/Index/getEnvironmentEvaluationInfo", params)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view so later presenter results are not delivered to this destroyed
        // fragment.
        mPresenter.detachView()
    }
}
