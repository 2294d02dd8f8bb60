/*
 * Shows a three-column grid of recharge options fetched from the server, lets the user pick one,
 * and starts a WeChat payment for it. initData asks the presenter for the option list, which comes
 * back through setData into the list the adapter shares. The commit button sends the picked id,
 * and the order returned to setData2 is handed to PaymentUtil. An EventBus event with code 33
 * closes the screen.
 */
package com.dorromex.qibaitong.ui.activity

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.CzAdapter
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.CzBean
import com.dorromex.qibaitong.bean.WxPayBean
import com.dorromex.qibaitong.mvp.contract.RechargeContract
import com.dorromex.qibaitong.mvp.presenter.RechargePresenter
import com.dorromex.qibaitong.util.LoginUtils
import com.dorromex.qibaitong.util.PaymentUtil
import com.dorromex.qibaitong.util.PreferenceUtils
import com.dorromex.qibaitong.util.eventBus.Event
import com.lzy.okgo.model.HttpParams
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.activity_recharge.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.toast

class RechargeActivity : BaseActivity(), RechargeContract.View {
    override fun setData(info: CzBean) {
        list.addAll(info.list)
        adpater.notifyDataSetChanged()
    }

    override fun setData2(info: WxPayBean) {
        val api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",true)
        // Stores 33 under "statePay" just before payment starts; it is the same number as the
        // event code onEvent closes the screen on.
        PreferenceUtils.putInt("statePay",33)
        PaymentUtil.payWxPayment(api, info)
    }
    private val mPresenter by lazy { RechargePresenter(this) }
    /**
     * Runs during construction, so the lazy presenter is created and attached before any lifecycle
     * callback; onDestroy detaches it.
     */
    init {
        mPresenter.attachView(this)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: Event) {
        if (messageEvent.code==33){
            finish()
        }
    }
    override fun useEventBus(): Boolean {
        return true
    }

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = "充值"
    }
    var list = ArrayList<CzBean.Cz>()
    lateinit var adpater:CzAdapter
    var ids=""
    override fun initData() {
        val hp = HttpParams()
        hp.put("token", LoginUtils.getUser()?.token)
        mPresenter.getData("Api/User/get_diamond_option_list", hp)
        // The adapter wraps the same list that setData appends to, so notifyDataSetChanged there
        // is enough to show new options.
        adpater =CzAdapter(list)
        rv.layoutManager =GridLayoutManager(this,3)
        adpater.bindToRecyclerView(rv)
        adpater.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
            if (list[i].state==0){
                for (l in list){
                    l.state=0
                }
                list[i].state=1
                ids=list[i].id
                price.text = list[i].money
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun start() {
        commit.onClick {
            // ids stays empty until an item is tapped, so no request is sent without a chosen
            // amount.
            if (ids.isNullOrBlank()){
                toast("请选择充值金额")
                return@onClick
            }
            val hp = HttpParams()
            hp.put("token", LoginUtils.getUser()?.token)
            hp.put("id", ids)
            mPresenter.getData2("Api/User/recharge", hp)
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_recharge
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
