/*
 * Shows a pull-to-refresh list of emergency push items, plus two weather entries and a switch that
 * turns weather on or off. initData wires up the clicks, refresh and load-more handlers, then asks
 * the presenter for the first request. The presenter answers through setData with list results and
 * through setData2 with the outcome of a switch request. The counter p, the two lists and the
 * is_open_weather flag are shared by these paths. The flag decides both the switch icon and
 * whether the second weather entry is visible.
 */
package com.dorromex.qibaitong.ui.activity

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.EmerAdapter
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.Push
import com.dorromex.qibaitong.bean.WeatherResponse
import com.dorromex.qibaitong.bean.XyBean
import com.dorromex.qibaitong.mvp.contract.EmergencyContract
import com.dorromex.qibaitong.mvp.presenter.EmergencyPresenter
import com.dorromex.qibaitong.util.LoginUtils
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_emergency.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class EmergencyActivity: BaseActivity(),EmergencyContract.View {
    override fun setData(info: XyBean) {
        // When p is 1, the response replaces everything: the weather state and names are reset and
        // list is cleared. Any other value appends to what is already loaded.
        if (p==1){
            is_open_weather = info.is_open_weather
            if (is_open_weather=="0"){
                yingcang()
            }else{
                zhangshi()
            }
            list2 = info.weather_response
            name.text=list2[0].name
            name2.text=list2[1].name
            refreshLayout.finishRefresh()
            list.clear()
        }else{
            refreshLayout.finishLoadMore()
            // An empty later response steps p back, so a future load-more repeats the same p, and
            // then stops any further loading.
            if (info.push_list.size==0){
                p--
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info.push_list)
        adpater.setNewData(list)
    }

    /**
     * The switch flips after any reply, whatever the message says. For example, with "0" stored,
     * zhangshi runs and stores "1".
     */
    override fun setData2(info: String) {
        Toast.makeText(this,info,Toast.LENGTH_SHORT).show()
        if (is_open_weather=="0"){
            zhangshi()
        }else{
            yingcang()
        }
    }

    // Hides the second weather entry and its dividers
    private fun yingcang(){
        is_open_weather="0"
        line2.setVisibility(View.GONE)
        name2.setVisibility(View.GONE)
        line.setVisibility(View.GONE)
        line3.setVisibility(View.GONE)
        com.dorromex.qibaitong.util.DrawableUtils.setTextImage(this,R.mipmap.switchon,kg,2)
    }
    // Shows the second weather entry and its dividers
    private fun zhangshi(){
        is_open_weather="1"
        line2.setVisibility(View.VISIBLE)
        name2.setVisibility(View.VISIBLE)
        line.setVisibility(View.VISIBLE)
        line3.setVisibility(View.VISIBLE)
        com.dorromex.qibaitong.util.DrawableUtils.setTextImage(this,R.mipmap.switchon1,kg,2)
    }
    override fun start() {

    }

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text="应急响应"
    }

    override fun initData() {
        name.onClick { if (list2.size > 0) startActivity<YjDetailActivity2>("bt" to list2[0].name,"time" to list2[0].add_time,"content" to list2[0].content) }
        name2.onClick { if (list2.size > 1) startActivity<YjDetailActivity2>("bt" to list2[1].name,"time" to list2[1].add_time,"content" to list2[1].content) }
        // The request sends the opposite of the stored flag, but the views only change once
        // setData2 runs.
        kg.onClick {
            if (is_open_weather=="0"){
                val param=HttpParams()
                param.put("token",LoginUtils.getUser()?.token)
                param.put("is_open_weather",1)
                mPresenter.getData2("Api/User/is_open_weather",param)
            }else{
                val param=HttpParams()
                param.put("token",LoginUtils.getUser()?.token)
                param.put("is_open_weather",0)
                mPresenter.getData2("Api/User/is_open_weather",param)
            }

        }
        // Refresh resets p to 1 and re-enables load-more, which an earlier empty or short result
        // may have turned off.
        refreshLayout.setOnRefreshListener {
            p=1
            getNet()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        p=1
        getNet()
        refreshLayout.setOnLoadMoreListener {
            // A list shorter than 10 items is taken as complete. For example, 7 items loaded for p
            // 1 disables load-more instead of asking for more.
            if (list.size<10){
                refreshLayout.setEnableLoadMore(false)
            }else{
                p++
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }
        adpater= EmerAdapter(list)
        rv.layoutManager=LinearLayoutManager(this)
        adpater.bindToRecyclerView(rv)
        // The position indexes the activity's own list, which is the same list handed to the
        // adapter.
        adpater.setOnItemClickListener { adapter, view, position ->
            startActivity<YjDetailActivity>("bt" to list[position].title,"time" to list[position].add_time,"content" to list[position].content_h5)
        }
    }

    /**
     * The lazy delegate is created on first access, which happens in the init block below. This
     * property must be declared above that block, because initializers run in the order they
     * appear in the class.
     */
    private val mPresenter by lazy { EmergencyPresenter(this) }
    override fun layoutId(): Int {
        return R.layout.activity_emergency
    }
    private fun getNet(){
        val param=HttpParams()
        param.put("token",LoginUtils.getUser()?.token)
        param.put("p",p)
        mPresenter.getData("Api/Standby/standby_list",param)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
    /**
     * "0" is the off state: the second weather entry and its dividers are hidden.
     */
    var is_open_weather:String
    var list2:ArrayList<WeatherResponse> = ArrayList()
    var list:ArrayList<Push> ;
    lateinit var adpater: EmerAdapter ;
    /**
     * This block runs at construction time, before any view exists. It only attaches the presenter
     * and sets the starting state.
     */
    init {
        mPresenter.attachView(this)
        is_open_weather="0"
        list=ArrayList()
    }

}
