/*
 * Runs the personal "mine" tab: it reflects whether LoginUtils holds a stored user, routes each
 * tap either to a screen or to LoginActivity, and shows the profile data the presenter returns. An
 * EventBus event with code UriConstant.ME calls getInfo, which requests the personal center data.
 * The presenter answers through setData, which fills the views and caches is_company and mobile
 * for later taps. The version row asks for update info, which is answered through setData3, and
 * the logout row signs out of EMClient before clearing the local login. initView attaches the
 * presenter and registers with EventBus, and onDestroy undoes both.
 */
package com.dorromex.qibaitong.ui.fragment

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.Square
import com.dorromex.qibaitong.base.BaseFragment
import com.dorromex.qibaitong.bean.MyBeanHome
import com.dorromex.qibaitong.bean.UpdataBean
import com.dorromex.qibaitong.huanxin.DemoHelper
import com.dorromex.qibaitong.http.UriConstant
import com.dorromex.qibaitong.mvp.contract.MineContract
import com.dorromex.qibaitong.mvp.presenter.MinePresenter
import com.dorromex.qibaitong.ui.activity.AboutActivity
import com.dorromex.qibaitong.ui.activity.ArchivesActivity
import com.dorromex.qibaitong.ui.activity.AuthenticationActivity
import com.dorromex.qibaitong.ui.activity.LoginActivity
import com.dorromex.qibaitong.ui.activity.MyInfoActivity
import com.dorromex.qibaitong.ui.activity.MyReleaseActivity
import com.dorromex.qibaitong.ui.activity.PhoneActivity
import com.dorromex.qibaitong.ui.activity.PwdActivity
import com.dorromex.qibaitong.ui.activity.SendFlowersActivity
import com.dorromex.qibaitong.util.DialogCallBack
import com.dorromex.qibaitong.util.DialogUtils
import com.dorromex.qibaitong.util.LoginUtils
import com.dorromex.qibaitong.util.PreferenceUtils
import com.dorromex.qibaitong.util.Utils
import com.dorromex.qibaitong.util.XImage
import com.dorromex.qibaitong.util.eventBus.Event
import com.lzy.okgo.model.HttpParams

import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient

import kotlinx.android.synthetic.main.fragment_mine.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

var permission = arrayOf(Manifest.permission.RECORD_AUDIO)

class MineFragment : BaseFragment(), MineContract.View {
    private val mPresenter by lazy { MinePresenter(requireActivity()) }
    override fun initView() {
        mPresenter.attachView(this)
        EventBus.getDefault().register(this)
    }

    // Shows a one-button notice with the given text, and the button only dismisses it. The fwxn
    // row uses it while certification is under review.
    fun getDialogDate(str: String) {
        val dialogView = View.inflate(context, R.layout.item_customts66, null)
        val tv_yes = dialogView.findViewById(R.id.tv_yes) as TextView
        val tv_title = dialogView.findViewById(R.id.tv_title) as TextView
        tv_title.setText(str)
        val dialog = AlertDialog.Builder(context).create()

        //修改圆角区域背景透明
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setView(dialogView)

        tv_yes.onClick {
            dialog.dismiss()
        }
        dialog.show()

    }

    override fun lazyLoad() {
        //版本检测
        srmx.onClick {
            val params = HttpParams()
            params.put("type", 0)
            mPresenter.getData3("Api/Public/verson_update", params)
        }
        // Sets the header for the current login state when the tab first loads. Profile values are
        // filled only later, by setData after getInfo has run.
        if (LoginUtils.isLogin()) {
            dengl.visibility = View.GONE
            sm.visibility = View.VISIBLE
            xgf.setText("修改")
            xgf2.setText("修改")
        } else {
            xgf.setText("")
            xgf2.setText("")
            dengl.visibility = View.VISIBLE
            pj.visibility = View.VISIBLE
            sm.visibility = View.GONE
        }
        iamge.onClick {

            if (LoginUtils.isLogin()) {
                requireActivity().startActivity<MyInfoActivity>()
            } else {

                requireActivity().startActivity<LoginActivity>()
            }
        }
        fwxn.onClick {
            if (LoginUtils.isLogin()) {
                // The values "0" and "1" both open AuthenticationActivity, and any other value
                // shows the under-review notice. Until setData runs, is_company is "0".
                if (is_company.equals("0")) {
                    requireActivity().startActivity<AuthenticationActivity>()

                } else if (is_company.equals("1")) {
                    requireActivity().startActivity<AuthenticationActivity>()

                } else {
                    getDialogDate("您提交信息正在审核中！")
                }

            } else {
                requireActivity().startActivity<LoginActivity>()
            }
        }
        fwsh.onClick {
            // 服务审核
            if (LoginUtils.isLogin()) {

                // Only "1" opens the company archive. "0" offers to start certification, and any
                // other value just toasts that review is pending.
                if (is_company.equals("1")) {
                    requireActivity().startActivity<ArchivesActivity>()

                } else if (is_company.equals("0")) {
                    getDialogDate()
                } else {
                    val toast = Toast.makeText(requireActivity(), "企业认证正在审核", Toast.LENGTH_SHORT)
                    toast.show()
                }
            } else {
                requireActivity().startActivity<LoginActivity>()
            }
        }
        llphone.onClick {
            //登录后修改手机号
            if (LoginUtils.isLogin()) {
                // Passes the mobile cached by setData, which stays empty until the profile has
                // loaded.
                requireActivity().startActivity<PhoneActivity>("mobile" to mobile)
            } else {
                requireActivity().startActivity<LoginActivity>()
            }
        }

        pj.onClick {
            if (LoginUtils.isLogin()) {
                // The confirm callback signs out of EMClient first, and local login state is
                // cleared only on success, so a failed sign-out leaves the user logged in locally.
                DialogUtils.newInstance().Show(requireActivity(), "确定要退出吗?", object : DialogCallBack {
                    override fun onConfirm() {
                        EMClient.getInstance().logout(false, object : EMCallBack {
                            override fun onSuccess() {
                                requireActivity().runOnUiThread {
                                    // LoginUtils.logout runs before LoginActivity starts, so the
                                    // stored user is already gone when that screen opens.
                                    LoginUtils.logout()
                                    requireActivity().startActivity<LoginActivity>()
                                    DemoHelper.getInstance().logoutSuccess()
                                }
                            }

                            // Errors are ignored: no message is shown and the local login is kept.
                            override fun onError(code: Int, error: String) {
                            }

                            override fun onProgress(progress: Int, status: String) {
                            }
                        })

                    }
                })


            } else {
                requireActivity().startActivity<LoginActivity>()
            }

        }

        wdqb.onClick {
            if (LoginUtils.isLogin()) {
                requireActivity().startActivity<PwdActivity>()
            } else {
                //未登录 未登录去登录
                requireActivity().startActivity<LoginActivity>()
            }

        }
        // The About screen opens without any login check.
        zypx.onClick { requireActivity().startActivity<AboutActivity>() }
        quy.onClick {

            if (LoginUtils.isLogin()) {

                requireActivity().startActivity<SendFlowersActivity>()
            } else {
                //未登录 未登录去登录
                requireActivity().startActivity<LoginActivity>()
            }

        }

        tg.onClick {
            if (LoginUtils.isLogin()) {
                requireActivity().startActivity<MyReleaseActivity>()
            } else {
                //未登录 未登录去登录
                requireActivity().startActivity<LoginActivity>()
            }

        }


    }

    override fun getLayoutId(): Int = R.layout.fragment_mine

    var integral_num = ""
    var aid = "0"
    var mobile = ""
    var list: ArrayList<Square> = arrayListOf()
    // Cached from the last setData. "1" means certified, "0" means not certified, and any other
    // value means review is in progress, matching the labels setData applies.
    var is_company = "0"

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mPresenter.detachView()
    }

    // Delivered on the main thread, so getInfo can touch views directly. Code UriConstant.ME is
    // the only trigger shown here that refreshes the profile.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: Event) {
        if (messageEvent.code==UriConstant.ME) {
            getInfo()
        }
        if (messageEvent.code == 14) {
            PreferenceUtils.getIntDefault("serve", 0)
        }
    }

    // This no-argument overload shows a two-button prompt. Confirm dismisses it and opens
    // AuthenticationActivity, while cancel only dismisses it.
    fun getDialogDate() {
        val dialogView = View.inflate(context, R.layout.item_customts, null)
        val tv_yes = dialogView.findViewById(R.id.tv_yes) as TextView
        val tv_no = dialogView.findViewById(R.id.tv_no) as TextView
        val tv_title = dialogView.findViewById(R.id.tv_title) as TextView
        val tv_title2 = dialogView.findViewById(R.id.tv_title2) as TextView
        tv_title.setText("查看企业档案需要进行企业认证")
        tv_title2.setText("提醒")
        tv_no.setText("暂不认证")
        tv_yes.setText("立即认证")

        val dialog = AlertDialog.Builder(context).create()

        //修改圆角区域背景透明
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setView(dialogView)

        tv_yes.onClick {
            dialog.dismiss()
            // 跳转至 企业认证页面
            requireActivity().startActivity<AuthenticationActivity>()
        }
        tv_no.onClick {
            dialog.dismiss()
        }
        dialog.show()

    }

    // When logged in, it shows the member header and asks personal_center for the profile, which
    // is answered in setData. When logged out, it clears the header texts, hides the logout row
    // and the certification mark, and resets the avatar to the bundled placeholder.
    fun getInfo() {
        if (LoginUtils.isLogin()) {
            dengl.visibility = View.GONE
            sm.visibility = View.VISIBLE
            xgf.setText("修改")
            xgf2.setText("修改")
            pj.visibility = View.VISIBLE

            val params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            mPresenter.getData("Api/User/personal_center", params)

        } else {
            dengl.visibility = View.VISIBLE
            sm.visibility = View.GONE
            pj.visibility = View.GONE
            qyrenz.visibility = View.GONE
            xgf.setText("")
            xgf2.setText("")
            ddtj.setText("")
            phone.setText("")
            fwxn.setText("未认证")
            // The avatar is found through requireView, which throws if the fragment has no view
            // yet.
            val imageView = requireView().findViewById(R.id.iamge) as ImageView
            imageView.setImageResource(R.mipmap.avator)
        }
    }

    // Stores the avatar and name in preferences under userPic and userName and pushes them to the
    // chat profile manager. The phone view gets user_name, while sm and ddtj show the mobile.
    override fun setData(info: MyBeanHome) {
        XImage.headImage(iamge, info.head_pic, 1)
        PreferenceUtils.putString("userPic",info.head_pic)
        PreferenceUtils.putString("userName",info.user_name)
        DemoHelper.getInstance().userProfileManager.updateCurrentUserNickName(info.user_name)
        DemoHelper.getInstance().userProfileManager.setCurrentUserAvatar(info.head_pic)
        phone.setText(info.user_name)
        sm.text = info.mobile
        ddtj.text = info.mobile
        aid = info.aid
        mobile = info.mobile
        is_company = info.is_company
        if (info.is_company == "1") {
            qyrenz.visibility = View.VISIBLE
            fwxn.setText("已认证")
        } else if (info.is_company == "0") {
            qyrenz.visibility = View.GONE
            fwxn.setText("未认证")
        } else {
            qyrenz.visibility = View.GONE
            fwxn.setText("审核中")

        }
    }

    // message1 fills tv1. tv opens version_link through an ACTION_VIEW intent, while tv2 and gb
    // only close the dialog.
    fun showDialogsgl(message1: String, version_link: String) {
        val dialogView = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_viewsgl3, null)

        val tv = dialogView.findViewById(R.id.tv) as TextView
        val tv2 = dialogView.findViewById(R.id.tv2) as TextView
        val tv1 = dialogView.findViewById(R.id.tv1) as TextView
        val gb = dialogView.findViewById(R.id.gb) as ImageView
        tv1.text = message1
        val dialog = AlertDialog.Builder(requireActivity()).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setView(dialogView)
        tv.onClick {
            dialog.dismiss()

            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            val contentUrl = Uri.parse(version_link)
            intent.data = contentUrl
            startActivity(intent)

        }
        tv2.onClick {
            dialog.dismiss()

        }
        gb.onClick {
            dialog.dismiss()
        }
        dialog.show()
    }

    // Returns null when the package lookup throws, because the exception is caught and ignored.
    // setData3 then shows nothing.
    fun getAppVersionName(context: Context): String? {
        var versionName: String? = null
        try {
            // ---get the package info---
            val pm = context.packageManager
            val pi = pm.getPackageInfo(context.packageName, 0)
            versionName = pi.versionName
        } catch (e: Exception) {
        }

        return versionName
    }

    /**
     * Both versions are compared part by part, so "2.1" from the server beats "2.0" locally. A part
     * that is not a number fails to parse. Any exception here is swallowed, so the user sees
     * neither the dialog nor the toast.
     */
    override fun setData3(info: UpdataBean) {
        try {
            val version_server = info.version
            val s = getAppVersionName(requireActivity())
            // A null local version name throws here and lands in the empty catch below, so nothing
            // is shown. The versions are compared part by part (Utils.compareVersions).
            if (Utils.compareVersions(version_server, s ?: throw NullPointerException()) > 0) {
                showDialogsgl(info.version_desc, info.version_link)
            } else {
                // Reached when compareVersions returns zero or less, that is, when the server
                // version is not ahead.
                val toast = Toast.makeText(requireActivity(), "已是最新版本", Toast.LENGTH_SHORT)
                toast.show()
            }
        } catch (e: Exception) {
        }
    }

    // Shows whatever message string the presenter passes in.
    override fun setData2(info: String) {
        val toast = Toast.makeText(requireActivity(), info, Toast.LENGTH_SHORT)
        toast.show()
    }

}
