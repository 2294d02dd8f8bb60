/*
 * Shows the signed-in user's business district and lets them create one only once their company is
 * verified. Two presenter requests, one for the district and one for the personal center, are sent
 * when data is initialised and again on each restart. Their replies arrive through setData and
 * setData2. setData fills the list behind the RecyclerView and toggles the create button, while
 * setData2 stores the company flag that the create button's click handler reads. The presenter is
 * attached at construction and detached in onDestroy.
 */
package com.dorromex.qibaitong.ui.activity

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.SqAdapter
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.MyBeanHome
import com.dorromex.qibaitong.bean.SqBean6
import com.dorromex.qibaitong.huanxin.section.chat.activity.ChatActivity
import com.dorromex.qibaitong.mvp.contract.BusinessDistrictContract
import com.dorromex.qibaitong.mvp.presenter.BusinessDistrictPresenter
import com.dorromex.qibaitong.util.DialogCallBack
import com.dorromex.qibaitong.util.LoginUtils
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_business_district.*
import kotlinx.android.synthetic.main.item_customts2.view.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.toast

class BusinessDistrictActivity : BaseActivity(), BusinessDistrictContract.View {
    /**
     * Each reply clears the list first, so it holds at most one district. A null or blank group_id
     * means the user has none, which leaves the list empty so the adapter shows its empty view and
     * keeps the create button visible.
     */
    override fun setData(info: SqBean6) {
        list.clear()
        if (info.group_id.isNullOrBlank())
        {
            tv_right.visibility = View.VISIBLE
        }
        else
        {
            list.add(info)
            tv_right.visibility = View.GONE
        }

        adpater.setNewData(list)
    }

    override fun setData2(info: MyBeanHome) {
        // Kept as a string that start compares with "1" and "0", so until this reply arrives the
        // default "0" sends the user towards verification.
        is_company = info.is_company
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "我的商圈"
        tv_right.text = "创建商圈"
        tv_right.visibility = View.VISIBLE
    }

    private val mPresenter by lazy { BusinessDistrictPresenter(this) }
    lateinit var adpater: SqAdapter
    var list: ArrayList<SqBean6>

    /**
     * Runs during construction, so the lazy presenter is created and attached before any request
     * can be made.
     */
    init {
        mPresenter.attachView(this)
        list = ArrayList()
    }
    var is_company: String = "0"
    /**
     * Both requests run again whenever the stopped activity returns to the foreground, so a
     * district or flag changed on another screen is picked up.
     */
    override fun onRestart() {
        super.onRestart()
        getInfo()
        getNet()
    }
    /**
     * The adapter must be assigned before getNet runs, since setData uses the lateinit adpater,
     * which throws if read before assignment.
     */
    override fun initData() {
        adpater = SqAdapter(list)
        rv.layoutManager = LinearLayoutManager(this)
        adpater.bindToRecyclerView(rv)
        adpater.setEmptyView(R.layout.note_data)
        // Tapping an item whose group_id is null or blank does nothing.
        adpater.setOnItemClickListener { adapter, _, position ->
            var bean = adapter.data[position] as SqBean6
            if (!bean.group_id.isNullOrBlank()) {
                // 2 = group chat
                ChatActivity.actionStart(
                    this@BusinessDistrictActivity,
                    bean.group_id,
                    2
                )
            }
        }
        getInfo()
        getNet()
    }

    /**
     * Confirm dismisses the dialog and then calls onConfirm; cancel only dismisses it.
     */
    fun getDialogDate2(callBack: DialogCallBack) {
        val view = LayoutInflater.from(this).inflate(R.layout.item_customts2, null)
        val tv_yes = view.tv_yes
        val tv_no = view.tv_no
        val tv_title = view.tv_title
        tv_title.text = "创建商圈群聊，需要完成企业认证"
        tv_yes.text = "立即认证"
        tv_no.text = "暂不认证"
        val dialog = AlertDialog.Builder(this).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setView(view)
        tv_yes.onClick {
            dialog.dismiss()
            callBack.onConfirm()
        }
        tv_no.onClick {
            dialog?.dismiss()
        }
        dialog.show()
    }

    fun getInfo() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        mPresenter.getData2("Api/User/personal_center", params)
    }

    private fun getNet() {

        var params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        mPresenter.getData("Api/BusinessDistrict/my_business_district", params)
    }

    /**
     * With is_company "1" the creation screen opens directly. Otherwise the dialog appears, and on
     * confirm "0" opens verification while any other value only shows a toast.
     */
    override fun start() {
        tv_right.onClick {
            if (is_company == "1") {
                startActivity<AddSqActivity>()
            } else {
                getDialogDate2(object : DialogCallBack {
                    override fun onConfirm() {
                        if (is_company == "0") {
                            startActivity<AuthenticationActivity>()
                        }else{
                            toast("企业认证正在审核中")
                        }
                    }
                })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_business_district
    }
}
