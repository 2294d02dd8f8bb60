/*
 * Shows a business group's member list and lets the user remove a member, first on the server and
 * then from the chat group. initData reads bid and groupId from the intent, binds the adapter and
 * asks the presenter for the list, which comes back through setData. Tapping an item child asks
 * for confirmation. It then stores the member's chat username in be_user_id, shows the spinner
 * dialog and posts the removal request. setData2 then removes that username from groupId and, on
 * success, requests the list again. be_user_id and groupId are fields shared by the click handler
 * and setData2, so setData2 acts on the most recently confirmed member.
 */
package com.dorromex.qibaitong.ui.activity

import android.app.ProgressDialog
import android.view.Window
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.hyphenate.EMCallBack
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.GroupBeanAdapter
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.GroupListBean
import com.dorromex.qibaitong.huanxin.DemoHelper
import com.dorromex.qibaitong.mvp.contract.GroupMembersContract
import com.dorromex.qibaitong.mvp.presenter.GroupMembersPresenter
import com.dorromex.qibaitong.util.DialogCallBack
import com.dorromex.qibaitong.util.DialogUtils
import com.dorromex.qibaitong.util.LoginUtils
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_group_members.*

import org.jetbrains.anko.sdk27.coroutines.onClick

class GroupMembersActivity : BaseActivity(),GroupMembersContract.View{
    internal val mPresenter by lazy {
        GroupMembersPresenter(this)
    }
    /**
     * The init block creates the lazy presenter while the activity is being constructed and
     * attaches this activity as its view; onDestroy detaches it.
     */
    init {
        mPresenter.attachView(this)
    }


    /**
     * This list starts out as the adapter's data; setData swaps in the server's people_list rather
     * than filling this list.
     */
    var list = ArrayList<GroupListBean.People>()
    override fun layoutId(): Int {
        return R.layout.activity_group_members
    }
    lateinit var adapter: GroupBeanAdapter
    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "群成员"
    }
    var bid = ""
    var dialog_main2: ProgressDialog? = null

    override fun initData() {
        dialog_main2 = ProgressDialog(this)
        dialog_main2?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog_main2?.setCanceledOnTouchOutside(false)
        dialog_main2?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        dialog_main2?.setMessage("移除中...")
        bid = intent.getStringExtra("bid")
        groupId = intent.getStringExtra("groupId")
        rv.layoutManager = LinearLayoutManager(this)
        adapter = GroupBeanAdapter(list)
        adapter.bindToRecyclerView(rv)
        adapter.setOnItemChildClickListener { adapter, view, i ->
            DialogUtils.newInstance().Show(this,"确定要移除该成员吗?",object : DialogCallBack{
                override fun onConfirm() {
                    val item = adapter.data[i] as GroupListBean.People
                    // The chat-group removal in setData2 uses the member's chat username, while
                    // the server request below sends user_id.
                    be_user_id = item.emchat_username
                    dialog_main2?.show()
                    val httpParams = HttpParams()
                    httpParams.put("token",LoginUtils.getUser()?.token)
                    httpParams.put("bid",bid)
                    httpParams.put("be_user_id",item.user_id)
                    mPresenter.getData2("Api/BusinessPeople/remove_business_people",httpParams)
                }
            })
        }
        var httpParams = HttpParams()
        httpParams.put("token",LoginUtils.getUser()?.token)
        httpParams.put("bid",bid)
        mPresenter.getData("Api/BusinessPeople/business_people_list",httpParams)

    }



    override fun setData(info:GroupListBean) {
        adapter.setNewData(info.people_list)
    }
    /**
     * The group manager is looked up once, when the activity is constructed.
     */
    var manger = DemoHelper.getInstance().getEMClient().groupManager()
    var be_user_id = ""
    var groupId = ""

    // Called after the server removed the member; also removes them from the chat group
    override fun setData2(info: String) {
        manger.asyncRemoveUserFromGroup(groupId,be_user_id,object : EMCallBack{
            override fun onSuccess() {
                // The toast, dialog dismissal and reload are posted with runOnUiThread so they run
                // on the main thread.
                runOnUiThread {
                    val toast = Toast.makeText(this@GroupMembersActivity, info, Toast.LENGTH_SHORT)
                    toast.show()
                    dialog_main2?.dismiss()
                    // This is the same list request as in initData, so the screen shows the list
                    // as it stands after the removal.
                    var httpParams = HttpParams()
                    httpParams.put("token",LoginUtils.getUser()?.token)
                    httpParams.put("bid",bid)
                    mPresenter.getData("Api/BusinessPeople/business_people_list",httpParams)
                }
            }

            override fun onError(code: Int, error: String) {
                // On failure the dialog is dismissed and a message is shown, but the list is not
                // requested again.
                runOnUiThread {
                    val toast = Toast.makeText(this@GroupMembersActivity, "删除失败", Toast.LENGTH_SHORT)
                    toast.show()
                    dialog_main2?.dismiss()
                }
            }

            override fun onProgress(progress: Int, status: String) {
            }

        })
    }

    /**
     * A presenter error only closes the removal dialog and leaves the list unchanged.
     */
    override fun setError() {
        dialog_main2?.dismiss()
    }

    override fun start() {
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
