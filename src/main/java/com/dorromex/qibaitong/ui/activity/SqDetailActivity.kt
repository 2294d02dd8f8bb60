/*
 * Shows one business district's details, loaded from the server by group_id, and lets the user
 * join or leave it or, as admin, dissolve it. Each action pairs a server request sent through
 * SqDetailPresenter with a call on the chat group manager, and the presenter reports back through
 * setData to setData5. The ids group_id and bid come from the intent in initData and are read by
 * every request and handler. The flags is_add and is_admin, written by setData and the join and
 * leave callbacks, decide what the jiar button and ll4 do.
 */
package com.dorromex.qibaitong.ui.activity

import android.view.View
import android.widget.Toast

import com.hyphenate.EMCallBack
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.JRQBean
import com.dorromex.qibaitong.bean.SqDetailBean
import com.dorromex.qibaitong.huanxin.DemoHelper
import com.dorromex.qibaitong.mvp.contract.SqDetailContract
import com.dorromex.qibaitong.mvp.presenter.SqDetailPresenter
import com.dorromex.qibaitong.util.DialogCallBack
import com.dorromex.qibaitong.util.DialogUtils
import com.dorromex.qibaitong.util.LoginUtils
import com.dorromex.qibaitong.util.XImage
import com.dorromex.qibaitong.util.eventBus.Event
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_sq_detail.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class SqDetailActivity : BaseActivity(),SqDetailContract.View {
    /**
     * Admins see the ll block and the jiar button is hidden; other users see jiar labelled from
     * is_add. is_add is only overwritten in the non-admin branch, so for an admin it keeps its
     * earlier value.
     */
    override fun setData(info: SqDetailBean) {
        XImage.loadImage(head, info.pic, 1)
        XImage.headImage(head_pic, info.head_pic, 1)
        name.text = info.name
        desc.text = info.desc
        add_time.text = info.add_time
        is_admin = info.is_admin
        user_name.text = info.user_name
        // The member count gets the suffix appended directly, so a pel_num of 12 shows as "12人".
        pel_num.text = info.pel_num.toString() + "人"
        if (info.is_admin == 1) {
            ll.visibility = View.VISIBLE
            jiar.visibility = View.GONE
        } else {
            ll.visibility = View.GONE
            is_add = info.is_add
            if (info.is_add == 0) {
                jiar.text = "加入商圈"
            } else {
                jiar.text = "退出商圈"
            }
            jiar.visibility = View.VISIBLE
        }


    }

    /**
     * Runs after the join_business request sent from the jiar handler succeeds, so the server join
     * comes first and the chat group join second. Only the success path changes is_add and the
     * label, and it does so on the UI thread.
     */
    override fun setData2(info: JRQBean) {
        manger.asyncJoinGroup(group_id, object : EMCallBack {
            override fun onSuccess() {
                runOnUiThread {
                    val toast = Toast.makeText(this@SqDetailActivity, "加入成功", Toast.LENGTH_SHORT)
                    toast.show()
                    is_add = 1
                    jiar.text = "退出商圈"
                }
            }

            override fun onError(code: Int, error: String) {
                // chat group join failed, so undo the membership on the server
                getNet2()
            }

            override fun onProgress(progress: Int, status: String) {

            }
        })

    }

    /**
     * Reached through getNet2 after a failed chat join. It resets only the flag; the button text
     * is not touched because setData2 never changed it.
     */
    override fun setData3(info: String) {
        is_add = 0
    }

    /**
     * Runs after getNet3's server sign-out; the chat group is left only afterwards. On success it
     * posts Event(1247) and closes the screen, while on failure it only shows a toast and the
     * screen stays open.
     */
    override fun setData4(info: String) {
        manger.asyncLeaveGroup(group_id, object : EMCallBack {
            override fun onSuccess() {
                runOnUiThread {
                    val toast = Toast.makeText(this@SqDetailActivity, "退出成功", Toast.LENGTH_SHORT)
                    toast.show()
                    EventBus.getDefault().post(Event(1247))
                    finish()
                }
            }

            override fun onError(code: Int, error: String) {
                runOnUiThread {
                    Toast.makeText(this@SqDetailActivity, "退出失败", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onProgress(progress: Int, status: String) {

            }
        })
    }

    /**
     * Ends the dissolve flow. It dismisses the progress dialog shown at confirmation, shows the
     * text the presenter passed in, posts Event(1247) and closes the screen.
     */
    override fun setData5(info: String) {
        val toast = Toast.makeText(this, info, Toast.LENGTH_SHORT)
        toast.show()
        dialog_main?.dismiss()
        EventBus.getDefault().post(Event(1247))
        finish()
    }

    /**
     * The init block touches this lazy value, so the presenter is created and attached while the
     * activity is constructed, before any lifecycle callback.
     */
    val mPresenter by lazy { SqDetailPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    /**
     * group_id names the chat group and keys the detail request, while bid keys the join, sign-out
     * and delete requests. Both stay empty until initData runs.
     */
    var group_id = ""
    var bid = ""
    var is_add = 0
    var is_admin = 0
    /**
     * Resolved once at construction from DemoHelper's client and reused for joining, leaving and
     * destroying the chat group.
     */
    var manger = DemoHelper.getInstance().getEMClient().groupManager()

    override fun layoutId(): Int {
        return R.layout.activity_sq_detail
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "商圈详情"
    }

    /**
     * Reloads the details when the user comes back to this screen, for example from
     * SqEditInfoActivity or GroupMembersActivity, so setData refreshes the labels and flags.
     */
    override fun onRestart() {
        super.onRestart()
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("group_id", group_id)
        mPresenter.getData("Api/BusinessDistrict/business_district_detail", params)
    }

    override fun initData() {

        group_id = intent.getStringExtra("group_id")
        bid = intent.getStringExtra("bid")
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("group_id", group_id)
        mPresenter.getData("Api/BusinessDistrict/business_district_detail", params)
        jub.onClick {
            startActivity<JbActivity>("district_id" to group_id)
        }
    }

    override fun start() {
        binaji.onClick {
            startActivity<SqEditInfoActivity>("group_id" to group_id)
        }
        // Before setData arrives, is_admin is 0, so a tap here does nothing until the details load
        // and mark the user as admin.
        ll4.onClick {
            if (is_admin == 1) {
                startActivity<GroupMembersActivity>("bid" to bid, "groupId" to group_id)
            }
        }
        // Order after confirming: show the dialog, destroy the chat group, then on success ask the
        // server to delete the district, and finally setData5 closes the screen. If the chat
        // destroy fails, the server is never called and the dialog is dismissed.
        binaji2.onClick {
            DialogUtils.newInstance().Show(this@SqDetailActivity, "确定要解散吗?", object : DialogCallBack {
                override fun onConfirm() {
                    dialog_main?.show()
                    manger.asyncDestroyGroup(group_id, object : EMCallBack {
                        override fun onSuccess() {
                            runOnUiThread {
                                val params = HttpParams()
                                params.put("token", LoginUtils.getUser()?.token)
                                params.put("bid", bid)
                                mPresenter.getData5("Api/BusinessDistrict/del_business_district", params)
                            }
                        }

                        override fun onError(code: Int, error: String) {
                            runOnUiThread {
                                dialog_main?.dismiss()
                                val toast = Toast.makeText(this@SqDetailActivity, "解散失败", Toast.LENGTH_SHORT)
                                toast.show()
                            }
                        }

                        override fun onProgress(progress: Int, status: String) {

                        }
                    })
                }
            })
        }
        // A user who is not logged in is sent to LoginActivity. Otherwise an is_add of 0 leads to
        // a confirmed join_business request, and any other value leads to a confirmed getNet3.
        jiar.onClick {
            if (LoginUtils.isLogin()) {
                if (is_add == 0) {
                    DialogUtils.newInstance().Show(this@SqDetailActivity, "确定要加入商圈?", object : DialogCallBack {
                        override fun onConfirm() {
                            val params = HttpParams()
                            params.put("token", LoginUtils.getUser()?.token)
                            params.put("bid", bid)
                            mPresenter.getData2("Api/BusinessPeople/join_business", params)
                        }
                    })
                } else {
                    DialogUtils.newInstance().Show(this@SqDetailActivity, "确定要退出群聊吗?", object : DialogCallBack {

                        override fun onConfirm() {
                            getNet3()
                        }

                    })
                }
            } else {
                startActivity<LoginActivity>()
            }


        }
    }

    /**
     * Same endpoint as getNet3 but a different callback. setData3 only resets is_add, while
     * setData4 also leaves the chat group.
     */
    internal fun getNet2() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("bid", bid)
        mPresenter.getData3("Api/BusinessDistrict/sign_out_district", params)
    }

    /**
     * Uses the sign-out endpoint with the getData4 callback, so a successful server sign-out
     * continues in setData4, which leaves the chat group.
     */
    internal fun getNet3() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("bid", bid)
        mPresenter.getData4("Api/BusinessDistrict/sign_out_district", params)
    }

    /**
     * Detaches the view that the init block attached.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
