/*
 * Hosts the main screen's four tabs: it takes the four fragments already placed in the layout,
 * pairs each with a tab button by index, and switches tabs by hiding all four and showing one.
 * initView asks the presenter for the latest version, and setData4 opens an update dialog when the
 * server's version is higher. It also hides the image spt after three seconds and checks the X5
 * web kernel, downloading it again when it cannot load. start() requests a Baidu location and
 * saves the first result that has a city. Both start() and initData pass a logged-in user's id to
 * TagAliasOperatorHelper.
 */
package com.dorromex.qibaitong.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.CityBean
import com.dorromex.qibaitong.bean.MessageBean
import com.dorromex.qibaitong.bean.ShopBeanX
import com.dorromex.qibaitong.bean.UpdataBean
import com.dorromex.qibaitong.huanxin.DemoHelper
import com.dorromex.qibaitong.mvp.contract.MainContract
import com.dorromex.qibaitong.mvp.presenter.MainPresenter
import com.dorromex.qibaitong.ui.fragment.HomeFragment
import com.dorromex.qibaitong.ui.fragment.MineFragment
import com.dorromex.qibaitong.ui.fragment.Tab2Fragment
import com.dorromex.qibaitong.ui.fragment.Tab3Fragment
import com.dorromex.qibaitong.ui.fragment.TagAliasOperatorHelper
import com.dorromex.qibaitong.util.LoginUtils
import com.dorromex.qibaitong.util.NativeTabButton
import com.dorromex.qibaitong.util.PreferenceUtils
import com.dorromex.qibaitong.util.Utils
import com.dorromex.qibaitong.util.eventBus.Event
import com.lzy.okgo.model.HttpParams
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsDownloader
import com.tencent.smtt.sdk.TbsListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * @Description: 首页
 */
class MainActivity : BaseActivity(), MainContract.View {

    /**
     * The four fragment fields are filled in initView from fragments declared in activity_main.
     * The casts there throw if an id is missing or holds another fragment type.
     */
    private var homeFragment: HomeFragment? = null //主页
    private var findFragment: Tab2Fragment? = null //发现
    private var tab3Fragment: Tab3Fragment? = null
    private var meFragment: MineFragment? = null      //我的
    /**
     * Index of the tab that initData shows first. It stays 0 in this class.
     */
    private var initialTab = 0
    /**
     * Index of the tab now shown. setFragmentShow sets it, and onRestart reads it to refresh that
     * same tab.
     */
    private var state = 0
    private var sta_fb = 0
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always warns.
     */
    private var touchTime: Long = 0
    var mLocClient: LocationClient? = null
    var type9 = 0
    var list_shop = ArrayList<ShopBeanX>()
    var list_shop2 = ArrayList<String>()
    /**
     * list_shop is replaced by the new list, but list_shop2 is not cleared first, so names from
     * earlier calls stay in front of the new ones.
     */
    override fun setData(info: ArrayList<ShopBeanX>) {
        list_shop=info
        for (x in list_shop){
            list_shop2.add(x.shop_name)
        }
    }

    override fun setData(info: CityBean) {
    }



    override fun setData2(info: MessageBean) {
    }
    /**
     * These arrays run parallel to title, checkImage and unCheckImage. Index i ties one button,
     * its fragment, its label and both icons together, so all of them must keep the same order of
     * four.
     */
    private var mTabButtons = arrayOfNulls<NativeTabButton>(4)
    private var mFragments = arrayOfNulls<Fragment>(4)
    //文字数组
    private val title = intArrayOf(R.string.my_index1, R.string.my_index4, R.string.my_index3, R.string.my_index6)
    //被选中的图片
    private val checkImage = intArrayOf(R.mipmap.tabbar_icon_home_s, R.mipmap.tabbar_icon_community_s, R.mipmap.tabbar_icon_plan_n, R.mipmap.tabbar_icon_me_ss)
    //未被选中的图片
    private val unCheckImage = intArrayOf(R.mipmap.tabbar_icon_home_n, R.mipmap.tabbar_icon_community_n, R.mipmap.tabbar_icon_chat_n, R.mipmap.tabbar_icon_me_n)

    /**
     * Created on first use, which is the init block below, so the presenter exists during
     * construction with this activity as its view.
     */
    private val mPresenter: MainPresenter by lazy { MainPresenter(this) }

    override fun layoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * Runs at construction, before onCreate, so the view is attached before initView sends the
     * first request.
     */
    init {
        mPresenter.attachView(this)
    }

    /**
     * Shows dialog_viewsgl3 in an AlertDialog with a transparent window background, putting
     * message1 in tv1. tv closes the dialog and opens version_link with ACTION_VIEW, while tv2 and
     * gb only close it.
     */
    fun showDialogsgl(message1: String, version_link: String) {
        val dialog5: android.app.AlertDialog
        val dialog4: View = LayoutInflater.from(this).inflate(R.layout.dialog_viewsgl3, null)
        val tvDel = dialog4.findViewById<TextView>(R.id.tv)
        val tvDel2 = dialog4.findViewById<TextView>(R.id.tv2)
        val tvDel3 = dialog4.findViewById<TextView>(R.id.tv1)
        val tvDel4 = dialog4.findViewById<ImageView>(R.id.gb)
        tvDel3.setText(message1)
        dialog5 = android.app.AlertDialog.Builder(this).create()
        dialog5.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog5.setView(dialog4)
        tvDel.onClick {
            dialog5.dismiss()
            var intent = Intent()
            intent.setAction("android.intent.action.VIEW")
            // If no installed app can handle the parsed link, startActivity throws
            // ActivityNotFoundException.
            val contentUrl = Uri.parse(version_link)
            intent.setData(contentUrl)
            startActivity(intent)
        }
        tvDel2.onClick {
            dialog5.dismiss()
        }
        tvDel4.onClick {
            dialog5.dismiss()
        }
        dialog5.show()
    }


    /**
     * Returns the installed versionName, or null when the package lookup throws, because the
     * exception is swallowed.
     */
    fun getAppVersionName(context: Context): String? {
        var versionName: String? = null
        try {
            // ---get the package info---
            val pm: PackageManager = context.getPackageManager()
            val pi: PackageInfo = pm.getPackageInfo(context.getPackageName(), 0)
            versionName = pi.versionName
        } catch (e: java.lang.Exception) {
        }
        return versionName
    }

    override fun setData4(info: UpdataBean) {
        try {
            var latestVersion = info.version
            var currentVersion = getAppVersionName(this)
            // Both version strings are compared part by part as numbers. For example, a server
            // "1.10" against an installed "1.9" opens the update dialog, while an equal or lower
            // version shows nothing. A part that is not a number, or a null installed name,
            // throws here and the catch swallows it, so no dialog appears.
            if (Utils.compareVersions(latestVersion, currentVersion!!) <= 0) {

            } else {
                showDialogsgl(info.version_desc, info.version_link)
            }
        } catch (e: Exception) {
        }

    }

    override fun onPause() {
        super.onPause()
    }



    override fun initView() {

        // Asks for the latest version with type 0. The presenter's answer arrives in setData4.
        var param = HttpParams()
        param.put("type", 0)
        mPresenter.getData4("Api/Public/verson_update", param)
        findFragment = supportFragmentManager.findFragmentById(R.id.fm_found) as Tab2Fragment
        tab3Fragment = supportFragmentManager.findFragmentById(R.id.fm_ms) as Tab3Fragment
        homeFragment = supportFragmentManager.findFragmentById(R.id.fm_home) as HomeFragment
        meFragment = supportFragmentManager.findFragmentById(R.id.fm_me) as MineFragment
        mFragments[0] = homeFragment
        mFragments[1] = findFragment
        mFragments[2] = tab3Fragment
        mFragments[3] = meFragment
        mTabButtons[0] = findViewById(R.id.tab_home)
        mTabButtons[1] = findViewById(R.id.tab_mes)
        mTabButtons[2] = findViewById(R.id.tab_tb3)
        mTabButtons[3] = findViewById(R.id.tab_me)
        // Starts the three-second timer that hides the image spt.
        gone()
        // After every finished download, whatever its status, the X5 check r is queued to run
        // again 8 s later. removeCallbacks runs first, so only one check is ever pending. For
        // example, two finishes 3 s apart give a single check 8 s after the second one.
        QbSdk.setTbsListener(object : TbsListener {
            override fun onDownloadFinish(status: Int) {
                Log.e("MainActivity", "完成时状态值:$status")
                if (status == 100) {
                    runOnUiThread {

                    }
                }

                mHandler.removeCallbacks(r)
                mHandler.postDelayed(r, 1000 * 8)
            }

            override fun onDownloadProgress(progress: Int) {
                Log.e("MainActivity", "进度:$progress")
            }

            override fun onInstallFinish(status: Int) {
            }
        })
        // When the kernel cannot load, it is reset and downloaded again. That download later calls
        // onDownloadFinish, which queues r.
        if (QbSdk.canLoadX5(this@MainActivity)) {
            Log.e("MainActivity", "加载成功")
        } else {
            // 无法加载时重新下载X5内核
            QbSdk.reset(applicationContext)
            TbsDownloader.startDownload(applicationContext)
        }

    }

    /**
     * Created without a Looper argument, so it uses the looper of the thread that builds the
     * activity, the main thread here.
     */
    val mHandler = Handler()
    /**
     * Checks the kernel again and restarts the download only if it still cannot load. This work is
     * posted to the UI thread.
     */
    var r: Runnable = Runnable {
        runOnUiThread {
            if (!QbSdk.canLoadX5(this@MainActivity)) {
                Log.e("MainActivity", "执行了")
                QbSdk.reset(applicationContext)
                TbsDownloader.startDownload(applicationContext)
            }
        }
    }

    fun gone() {
        // Ticks every 1000 ms but does nothing on a tick. Only onFinish, after 3000 ms, hides spt.
        val timer = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                findViewById<ImageView>(R.id.spt).visibility = View.GONE
            }
        }

        timer.start()
    }



    private fun getNet() {
        val param = HttpParams()
        // When no user is logged in, getUser()?.token is null, so null is what gets put under
        // "token".
        param.put("token", LoginUtils.getUser()?.token)
        mPresenter.getData2("Api/TechnicianMsg/msgCount", param)
    }

    override fun initData() {
        //进行设置
        for (i in 0 until mTabButtons.size) {
            mTabButtons[i]?.setTitle(getString(title[i]))
            mTabButtons[i]?.setIndex(i)
            mTabButtons[i]?.setSelectedImage(resources.getDrawable(checkImage[i]))
            mTabButtons[i]?.setUnselectedImage(resources.getDrawable(unCheckImage[i]))
        }


        try {
            // An index outside 0..3 throws before the transaction commits, and the catch falls
            // back to tab 0.
            setFragmentShow(initialTab)
        } catch (e: Exception) {
            setFragmentShow(0)
        }

        if (LoginUtils.isLogin()) {
            try {
                // If getUser() returns null, the !! throws. The catch then skips registering the
                // alias.
                setAlias(LoginUtils.getUser()?.user_id!!)
            } catch (e: Exception) {
            }
        }

    }



    var shop_name = ""
    var order_sn = ""
    override fun onDestroy() {
        // Removes the pending X5 check and the global TBS listener so neither refers to this
        // destroyed activity. It also stops location updates and detaches the presenter.
        super.onDestroy()
        mHandler.removeCallbacks(r)
        QbSdk.setTbsListener(null)
        mLocClient?.stop()
        mPresenter.detachView()
    }

    /**
     * Increased before each request, so the first alias request uses 2 and each later one gets a
     * new number.
     */
    private var sequence = 1
    private fun setAlias(alis: String) {
        val tagAliasBean = TagAliasOperatorHelper.TagAliasBean()
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET
        sequence++
        tagAliasBean.alias = alis
        tagAliasBean.isAliasAction = true
        TagAliasOperatorHelper.getInstance().handleAction(applicationContext, sequence, tagAliasBean)
    }


    /**
     * Requests a location that includes address info, may use GPS, and uses bd09ll coordinates.
     * For a logged-in user the alias is sent here and again in initData, each time with its own
     * sequence number.
     */
    override fun start() {
        DemoHelper.getInstance().model.setSettingMsgNotification(true)
        LocationClient.setAgreePrivacy(true);
        mLocClient = LocationClient(this)
        mLocClient?.registerLocationListener(myListener)
        val option = LocationClientOption()
        option.setAddrType("all")//返回的定位结果包含地址信息
        option.setOpenGps(true)
        option.setCoorType("bd09ll")//返回的定位结果是百度经纬度
        mLocClient?.setLocOption(option)
        mLocClient?.start()
        mLocClient?.requestLocation()
        if (LoginUtils.isLogin())
            try {
                setAlias(LoginUtils.getUser()?.user_id!!)
            } catch (e: Exception) {
            }


    }

    /**
     * Property initializers run at construction, so this listener exists before start() registers
     * it.
     */
    private var myListener = MyLocationListenner()
    override fun useEventBus(): Boolean {
        return true
    }

    inner class MyLocationListenner : BDLocationListener {
        /**
         * Ignores null results and results without a city. The first result with a city saves
         * latitude, longitude and city as strings on the UI thread, then stops the client so no
         * more updates arrive.
         */
        override fun onReceiveLocation(location: BDLocation?) {
            location?.let {
                if (!it.city.isNullOrEmpty()) {
                    runOnUiThread {
                        PreferenceUtils.putString("lat", it.latitude.toString())
                        PreferenceUtils.putString("lng", it.longitude.toString())
                        PreferenceUtils.putString("address", it.city)
                    }
                    mLocClient?.stop()
                }
            }


        }
    }

    /**
     * A single transaction hides all four fragments and shows the chosen one. All !! calls need
     * the four fragments set in initView. Then every button is cleared and only the chosen one is
     * selected. Last, the shown fragment is refreshed, and tab 3 uses getInfo instead of update.
     */
    fun setFragmentShow(which: Int) {
        val fragment = supportFragmentManager.beginTransaction()
        fragment.hide(mFragments[0]!!)
                .hide(mFragments[1]!!)
                .hide(mFragments[2]!!)
                .hide(mFragments[3]!!)
                .show(mFragments[which]!!).commit()
        mTabButtons[0]?.setSelectedButton(false)
        mTabButtons[1]?.setSelectedButton(false)
        mTabButtons[2]?.setSelectedButton(false)
        mTabButtons[3]?.setSelectedButton(false)

        mTabButtons[which]!!.setSelectedButton(true)
        state = which
        sta_fb = 0
        when (state) {
            0 -> {
                homeFragment?.update()
            }

            1 -> {
                findFragment?.update()
            }

            2 -> {
                tab3Fragment?.update()
            }
            3 -> {
                meFragment?.getInfo()
            }
        }

    }

    /**
     * Coming back to this activity refreshes only the tab recorded in state, the same way
     * setFragmentShow does.
     */
    override fun onRestart() {
        super.onRestart()
        when (state) {
            0 -> {
                homeFragment?.update()
            }

            1 -> {
                findFragment?.update()
            }

            2 -> {
                tab3Fragment?.update()
            }
            3 -> {
                meFragment?.getInfo()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    /**
     * Called on the main thread because of ThreadMode.MAIN. It receives events because useEventBus
     * returns true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: Event) {
        when (messageEvent.code) {

        }
    }


    private var waitTime: Long = 2000
    /**
     * A press 2000 ms or more after the last warning shows the toast and restarts the timer, while
     * a press sooner exits. For example, with touchTime at 10000, a press at 11500 exits, and a
     * press at 12500 warns again.
     */
    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - touchTime >= waitTime) {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show()
            touchTime = currentTime
        } else {
            super.onBackPressed()
        }
    }


    internal var permission = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE)


    fun qh() {
        // Goes through the full switch, so tab 1 is also refreshed.
        setFragmentShow(1)
    }

    fun noMore() {
        // Does nothing if homeFragment is null.
        homeFragment?.noMore()
    }
}
