/*
 * Shows a tab that lists business districts and companies loaded from the server through
 * Tab3Presenter, and lets the user open details, join a district or start a chat. lazyLoad
 * requests the profile and the district index, builds both adapters over the list fields and wires
 * every click handler. The presenter answers through setData, setData2 and setData4. Joining a
 * district saves group_id on confirm, asks the server, and setData2 then joins the chat group with
 * that saved id before reloading. The index is also reloaded by update() and by an event bus event
 * with code 1247.
 */
package com.dorromex.qibaitong.ui.fragment

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.hyphenate.EMCallBack
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.Tab3Adapter
import com.dorromex.qibaitong.adapter.Tab3Adapter2
import com.dorromex.qibaitong.base.BaseFragment
import com.dorromex.qibaitong.bean.MyBeanHome
import com.dorromex.qibaitong.bean.SqHomeBean
import com.dorromex.qibaitong.huanxin.DemoHelper
import com.dorromex.qibaitong.huanxin.section.chat.activity.ChatActivity
import com.dorromex.qibaitong.mvp.contract.Tab3Contract
import com.dorromex.qibaitong.mvp.presenter.Tab3Presenter
import com.dorromex.qibaitong.ui.activity.AuthenticationActivity
import com.dorromex.qibaitong.ui.activity.BusinessDistrictActivity
import com.dorromex.qibaitong.ui.activity.ChartSettingActivity
import com.dorromex.qibaitong.ui.activity.LoginActivity
import com.dorromex.qibaitong.ui.activity.MessageActivity
import com.dorromex.qibaitong.ui.activity.QyDetailActivity
import com.dorromex.qibaitong.ui.activity.QyListActivity
import com.dorromex.qibaitong.ui.activity.SqDetailActivity
import com.dorromex.qibaitong.ui.activity.SqListActivity
import com.dorromex.qibaitong.util.DialogCallBack
import com.dorromex.qibaitong.util.DialogUtils
import com.dorromex.qibaitong.util.LoginUtils
import com.dorromex.qibaitong.util.eventBus.Event
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.fragment_tab3.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.runOnUiThread
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.toast

class Tab3Fragment : BaseFragment(), Tab3Contract.View {
    /**
     * Group manager of the chat client, taken once when the fragment is constructed; setData2 uses
     * it to join the chat group stored in group_id.
     */
    var manger = DemoHelper.getInstance().eMClient.groupManager()
    lateinit var adpater: Tab3Adapter
    lateinit var adpater2: Tab3Adapter2
    /**
     * Presenter callback for the personal centre request sent by getUser2; only the is_company
     * flag is kept from the answer.
     */
    override fun setData4(info: MyBeanHome) {
        is_company = info.is_company
    }

    /**
     * Replaces list and list2 with the server's lists instead of filling them. The adapters must
     * get the new objects here, because every click handler reads list and list2 by position, and
     * the two would drift apart otherwise.
     */
    override fun setData(info: SqHomeBean) {
        list = info.business_list
        list2 = info.company_list
        adpater.setNewData(list)
        adpater2.setNewData(list2)
    }

    // Joins the district's chat group, then shows the server message and refreshes
    override fun setData2(info: String) {
        // Both outcomes switch to the main thread before showing a toast, and both reload the
        // index so each entry's is_add flag matches the new membership; progress reports are
        // ignored.
        manger.asyncJoinGroup(group_id, object : EMCallBack {
            override fun onSuccess() {
                runOnUiThread {
                    toast(info)
                    tNet()
                }
            }

            override fun onProgress(progress: Int, status: String) {

            }

            override fun onError(code: Int, error: String) {
                runOnUiThread {
                    toast("加入失败")
                    tNet()
                }
            }
        })
    }

    override fun initView() {
        // The presenter needs the view attached before lazyLoad sends requests, so that results
        // have somewhere to be delivered.
        mPresenter.attachView(this)
    }

    override fun lazyLoad() {
        getUser2()
        ss5.onClick {
            startActivity<QyListActivity>()
        }
        // The request goes out before the adapters are created below, so setData depends on them
        // existing by the time the response is delivered.
        tNet()
        adpater = Tab3Adapter(list)
        adpater2 = Tab3Adapter2(list2)
        rv.layoutManager = LinearLayoutManager(requireActivity())
        rv2.layoutManager = LinearLayoutManager(requireActivity())
        adpater.bindToRecyclerView(rv)
        adpater2.bindToRecyclerView(rv2)
        // Tapping a district opens its detail page without a login check, passing the group_id and
        // bid of the tapped entry.
        adpater.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                startActivity<SqDetailActivity>(
                    "group_id" to list[position].group_id,
                    "bid" to list[position].bid
                )
            }
        }
        // A child view click on a district acts as the join action; it needs a login and does
        // nothing when is_add is 1.
        adpater.setOnItemChildClickListener { _, _, position ->
            val bean = list[position]
            if (LoginUtils.isLogin()) {
                if (bean.is_add == 1) return@setOnItemChildClickListener
                DialogUtils.newInstance().Show(requireActivity(), "确定要加入该商圈?", object : DialogCallBack {
                        override fun onConfirm() {
                            // Saved here because setData2 reads group_id only after the server
                            // replies; a second confirm before that reply overwrites it.
                            group_id = list[position].group_id
                            val params = HttpParams()
                            // The token is whatever getUser() yields, so it is null when no user
                            // object is stored.
                            params.put("token", LoginUtils.getUser()?.token)
                            params.put("bid", list[position].bid)
                            mPresenter.getData2(
                                "Api/BusinessPeople/join_business", params
                            )
                        }
                    })
            } else {
                startActivity<LoginActivity>()
            }
        }
        adpater2.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (LoginUtils.isLogin()) {
                    startActivity<QyDetailActivity>("aid" to list2[position].aid)
                } else {
                    startActivity<LoginActivity>()
                }
            }
        }
        // For a company whose is_friend is 0, a dialog comes first and its confirm opens
        // ChartSettingActivity with the company's chat username and name; any other value opens
        // the chat directly.
        adpater2.setOnItemChildClickListener { _, _, position ->
            if (list2[position].is_friend == 0) {
                val utils = DialogUtils.newInstance()
                utils.Show2(requireActivity(), object : DialogCallBack {
                    override fun onConfirm() {
                        startActivity<ChartSettingActivity>(
                            "emchat_username" to list2[position].emchat_username,
                            "name4" to list2[position].name
                        )
                    }
                })
            } else {
                ChatActivity.actionStart(requireActivity(), list2[position].emchat_username, 1)
            }
        }
        more.onClick {
            startActivity<QyListActivity>()
        }
        sq9.onClick {
            if (LoginUtils.isLogin()) {
                startActivity<BusinessDistrictActivity>()
            } else {
                startActivity<LoginActivity>()
            }
        }
        mmore2.onClick {
            startActivity<SqListActivity>()
        }
        message.onClick {
            if (LoginUtils.isLogin()) {
                startActivity<MessageActivity>()
            } else {
                startActivity<LoginActivity>()
            }
        }
        line.onClick {
            startActivity<QyListActivity>()
        }
        line2.onClick {
            startActivity<SqListActivity>()
        }
    }

    /**
     * Created lazily so requireActivity() is only called on first use, which is in initView while
     * the fragment is attached.
     */
    internal val mPresenter: Tab3Presenter by lazy {
        Tab3Presenter(requireActivity())
    }
    /**
     * Backing lists shared by the adapters and the click handlers; setData swaps both of them out.
     */
    var list = ArrayList<SqHomeBean.Business>()
    var list2 = ArrayList<SqHomeBean.Company>()
    var group_id = ""
    var is_company = "0"
    /**
     * Sends the personal centre request only for a logged-in user, so setData4 never fires for
     * guests and is_company stays "0".
     */
    private fun getUser2() {
        if (LoginUtils.isLogin()) {
            val params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            mPresenter.getData4(
                "Api/User/personal_center", params
            )
        }
    }

    /**
     * Always asks for page 1 and sends the token even when logged out, in which case the token may
     * be null.
     */
    internal fun tNet() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("p", 1)
        mPresenter.getData(
            "Api/BusinessDistrict/business_index", params
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_tab3
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops later presenter results from reaching a destroyed view.
        mPresenter.detachView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: Event) {
        // Only events with code 1247 reload the index; every other code is ignored.
        when (messageEvent.code) {
            1247 -> {
                tNet()
            }
        }
    }

    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Reloads the district index and, if logged in, the profile.
     */
    fun update() {
        tNet()
        getUser2()
    }

    /**
     * Builds a custom dialog from item_customts that asks the user to complete company
     * verification before joining a district chat. The confirm button closes the dialog and opens
     * AuthenticationActivity, while the other button only closes it.
     */
    fun getDialogDate() {
        val view = LayoutInflater.from(this.context).inflate(R.layout.item_customts, null)
        val tv_yes = view.findViewById<TextView>(R.id.tv_yes)
        val tv_no = view.findViewById<TextView>(R.id.tv_no)
        val tv_title = view.findViewById<TextView>(R.id.tv_title)
        val tv_title2 = view.findViewById<TextView>(R.id.tv_title2)
        tv_title.text = "加入商圈群聊，需要完成企业认证"
        tv_title2.text = "提醒"
        tv_no.text = "暂不认证"
        tv_yes.text = "立即认证"
        val dialog = AlertDialog.Builder(this.context).create()
        val window = dialog.window
        // The transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setView(view)
        tv_yes.onClick {
            dialog.dismiss()
            startActivity<AuthenticationActivity>()
        }
        tv_no.onClick {
            dialog?.dismiss()
        }
        dialog.show()

    }
}
