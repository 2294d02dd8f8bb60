/*
 * Shows one company's detail screen. initData wires the dial button and asks the presenter for the
 * record named by the "aid" intent extra, sending the user's token with it. The presenter hands
 * the result to setData, which fills the text views and stores the fields that the later click
 * handlers read. start wires the chat row and a button that opens a Baidu Map walking route. The
 * presenter is attached in init and detached in onDestroy.
 */
package com.dorromex.qibaitong.ui.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan
import com.baidu.mapapi.utils.route.RouteParaOption
import com.dorromex.qibaitong.App
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.QyBean0
import com.dorromex.qibaitong.huanxin.section.chat.activity.ChatActivity
import com.dorromex.qibaitong.mvp.contract.QyDetailContract
import com.dorromex.qibaitong.mvp.presenter.QyDetailPresenter
import com.dorromex.qibaitong.util.DialogCallBack
import com.dorromex.qibaitong.util.DialogUtils
import com.dorromex.qibaitong.util.LoginUtils
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_qy_detail.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class QyDetailActivity : BaseActivity(),QyDetailContract.View{

    /**
     * Called back by the presenter with the fetched record. Until it runs, the click handlers see
     * the default field values, for example a blank phoneNumber or latitude.
     */
    override fun setData(info: QyBean0) {
        name.setText(info.name)
        name2=info.name
        add=info.name
        emchat_username=info.emchat_username
        is_friend=info.is_friend
        phoneNumber=info.link_phone
        industry.setText(info.industry)
        link_man.setText(info.link_man)
        link_phone.setText(info.link_phone)
        addr.setText(info.addr)
        establish_time.setText(info.establish_time)
        product.setText(info.product)
        latitude=info.lat
        longitude=info.lng
        var user_id=info.user_id
        var user=LoginUtils.getUser()
        // The chat row is hidden when the record's user_id equals the logged-in user's and shown
        // otherwise.
        if (user_id== user?.user_id){
            lyl.setVisibility(View.GONE)
        }else{
            lyl.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Created lazily, but init touches it, so it is built while the activity is constructed.
     */
    private val mPresenter by lazy { QyDetailPresenter(this) }
    /**
     * 0 sends a chat tap through a confirmation dialog to ChartSettingActivity; any other value
     * opens ChatActivity directly.
     */
    var is_friend=0
    var aid=""
    var phoneNumber=""
    internal var permission = arrayOf(Manifest.permission.CALL_PHONE)
    var latitude = ""
    var longitude = ""
    var emchat_username="0"
    var name2="0"
    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text="企业详情"
    }

    override fun initData() {
        call.onClick {
            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call.
            if (phoneNumber.isNotBlank()) {
                val intent = Intent(
                    Intent.ACTION_DIAL,
                    Uri.parse("tel:"+ phoneNumber)
                )
                startActivity(intent)
            }
        }
        // The result arrives asynchronously through setData, not as a return value here.
        aid=intent.getStringExtra("aid")
        val httpParams = HttpParams()
        httpParams.put("token", LoginUtils.getUser()?.token)
        httpParams.put("aid", aid)
        mPresenter.getData("Api/ApplyCompany/company_detail",httpParams)

    }

    override fun start() {
        lyl.onClick {
            if (is_friend==0){
                DialogUtils.newInstance().Show2(this@QyDetailActivity,object : DialogCallBack{
                    override fun onConfirm() {
                        startActivity<ChartSettingActivity>(
                            "emchat_username" to emchat_username, "name4" to name2
                        )
                    }
                })
            }else{
                startActivity<ChatActivity>("userId" to emchat_username)
            }
        }
        var ap = application as App
        daohang.onClick {
            if (latitude.isNotBlank()){
                var mLatLng1 = LatLng(ap.lat.toDouble(), ap.lng.toDouble())//起始点

                var mLatLng2 = LatLng(latitude.toDouble(), longitude.toDouble())//目的点

                var para = RouteParaOption()
                    .startPoint(mLatLng1)
                    .endName(add)
                    .endPoint(mLatLng2)
                // Any exception from the launch is reported as Baidu Map not being installed.
                try {
                    BaiduMapRoutePlan.openBaiduMapWalkingRoute(para, baseContext)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(this@QyDetailActivity, "请安装百度地图", Toast.LENGTH_SHORT).show()
                }
            }else{
                Toast.makeText(this@QyDetailActivity, "经纬度为空", Toast.LENGTH_SHORT).show()
            }

        }
    }
/**
 * Used as the route's destination label; setData fills it.
 */
var add=""
    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops the presenter from calling back into this destroyed activity.
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_qy_detail
    }

}
