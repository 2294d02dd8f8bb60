/*
 * Shows a searchable, paged list of results from the server, filtered by keyword, region or
 * industry, with pull-to-refresh and load-more. initData requests the industry list and the first
 * page, and the presenter hands results back through setData2 and setData. The filter fields, p
 * and list are shared between the listeners and getNet, and each new filter resets p to 1 before
 * calling getNet. setData reads adpater, which initData assigns only after its first getNet call.
 */
package com.dorromex.qibaitong.ui.activity

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.ZhiNanAdapter
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.base.IBaseView
import com.dorromex.qibaitong.bean.HjSeach
import com.dorromex.qibaitong.bean.Hyyy
import com.dorromex.qibaitong.bean.JsonBean
import com.dorromex.qibaitong.mvp.contract.GuideContract3
import com.dorromex.qibaitong.mvp.presenter.GuidePresenter3
import com.dorromex.qibaitong.util.LoginUtils
import com.dorromex.qibaitong.util.TimeCallBack
import com.dorromex.qibaitong.util.TimeCheckUtils
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_guide.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.json.JSONArray

/**
 * Acts as the view for GuidePresenter3, which is attached in the init block and detached in
 * onDestroy.
 */
class GuideActivity3 : BaseActivity(), GuideContract3.View {
    private val mPresenter: GuidePresenter3 by lazy { GuidePresenter3(this@GuideActivity3) }

    /**
     * When p is 1, the incoming results replace the list; otherwise they are appended. An empty
     * later response undoes the increment made by the load-more listener, so p goes from 3 back to
     * 2, and it stops further loading.
     */
    override fun setData(info: ArrayList<HjSeach>) {
        if(p==1){
            refreshLayout.finishRefresh()
            list.clear()
        }else{
            refreshLayout.finishLoadMore()
            if(info.size==0){
                p--
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        adpater.setNewData(list)
    }

    /**
     * Fills list4 with industry names in the same order as list44, so a position picked from list4
     * is also a valid index into list44.
     */
    override fun setData2(info: ArrayList<Hyyy>) {
        list44 = info
        list44.forEach {
            list4.add(it.industry_name)
        }
    }

    override fun start() {}

    override fun layoutId(): Int {
        return R.layout.activity_guide
    }

    lateinit var adpater: ZhiNanAdapter

    var type9 = 0

    var list = arrayListOf<HjSeach>()
    var list4 = arrayListOf<String>()
    var list44 = arrayListOf<Hyyy>()
    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = intent.getStringExtra("bt")
        // Tapping the overlay line closes the filter panel and resets type9 so the next seach_info
        // tap opens it again.
        v_line.onClick {
            type9=0
            cd.visibility = View.GONE
            v_line.visibility = View.GONE
        }
    }

    private var options1Items: ArrayList<JsonBean> = ArrayList()
    private val options2Items = ArrayList<ArrayList<String>>()
    private val options3Items = ArrayList<ArrayList<ArrayList<String>>>()
    var keyword = ""
    var region_code = ""
    var module_id = ""
    var industry_id = ""
    var province = ""
    var city_id = ""
    var city = ""
    var province_id = ""
    var district = ""
    var district_id = ""
    var address_id = ""
    var province_code=""
    var city_code=""
    var district_code=""
    var country_type=""

    override fun initData() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        mPresenter.getData2("/Api/Index/getIndustryList", params)
        // Only the search IME action triggers a query. Returning false leaves the event
        // unconsumed.
        seach.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword= seach.text.toString()
                    // A blank keyword shows a toast and sends no request, so the previous results
                    // stay on screen.
                    if (keyword.isBlank()) {
                        Toast.makeText(this@GuideActivity3, "\u641c\u7d22\u5730\u70b9\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show()
                    } else {
                      hideKeyboard(this@GuideActivity3)
                        p=1
                        refreshLayout.setEnableLoadMore(true)
                        getNet()
                    }
                }
                return false
            }
        })
        module_id = intent.getStringExtra("module_id")
        // type9 records whether the filter panel cd and its overlay are showing, and each tap
        // flips both the flag and the visibility.
        seach_info.onClick {
            hideKeyboard(this@GuideActivity3)
            if (type9 == 0) {
                type9 = 1
                cd.visibility = View.VISIBLE
                v_line.visibility = View.VISIBLE
            } else {
                type9 = 0
                cd.visibility = View.GONE
                v_line.visibility = View.GONE
            }
        }

        adr.onClick {
            // The current region selection is passed in, and the picker returns its result to
            // onActivityResult under request code 99.
            startActivityForResult<AddressDialogActivity>(99,"province" to province,
                "province_id" to province_id,
                "city" to city,
                "city_id" to city_id,"province_code" to province_code,
                "city_code" to city_code,
                "district" to district,
                "district_id" to district_id
            ,"district_code" to district_code, "country_type" to country_type)
        }
        hangye.onClick {
            TimeCheckUtils.newInstance().getChoose(
                this@GuideActivity3,
                list4,
                seach_info,
                object : TimeCallBack {
                    override fun onSuccess(s: String) {
                        // The chooser returns the picked position as a string. It is parsed and
                        // used as an index into list44, and region_code is cleared so only the
                        // industry filter applies.
                        industry_id = list44.get(s.toInt()).id
                        region_code = ""
                        type9 = 0
                        cd.visibility = View.GONE
                        v_line.visibility = View.GONE
                        p = 1
                        refreshLayout.setEnableLoadMore(true)
                        getNet()
                    }
                })
        }
        // The refresh listener calls finishRefresh(2000) straight after getNet rather than waiting
        // for setData.
        refreshLayout.setOnRefreshListener {
            p = 1
            getNet()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        p = 1
        getNet()
        refreshLayout.setOnLoadMoreListener {
            // Fewer than 10 loaded items is taken to mean there is no further page. For example,
            // with 7 results the load-more control is disabled and no request is sent.
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                p++
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }

        adpater = ZhiNanAdapter(list)
        rv.layoutManager = LinearLayoutManager(this)
        adpater.bindToRecyclerView(rv)
        adpater.setEmptyView(R.layout.note_data)
        // Each click reads its id fields from list at the clicked position, and list is the same
        // ArrayList the adapter was built with.
        adpater.setOnItemClickListener { adapter, view, i ->
            startActivity<Detail22Activity>(
                "ids" to list.get(i).id,
                "item_type" to list.get(i).item_type,
                "item_id" to list.get(i).item_id
            )

        }

    }


    /**
     * Converts each element of a JSON array into a JsonBean. If parsing fails, the exception is
     * printed and the entries parsed so far are returned, so input that is not an array gives an
     * empty list.
     */
    fun parseData(result: String): ArrayList<JsonBean> {//Gson 解析
        val detail = ArrayList<JsonBean>()
        try {
            val data = JSONArray(result)
            val gson = Gson()
            for (i in 0 until data.length()) {
                val entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean::class.java)
                detail.add(entity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return detail
    }

    /**
     * Builds the search request from the current filter fields and p. Empty strings are still sent
     * for unset filters.
     */
    fun getNet() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("keyword", keyword)
        params.put("region_code", region_code)
        params.put("module_id", module_id)
        params.put("industry_id", industry_id)
        params.put("p", p)
        mPresenter.getData("/Api/Index/getEnvSearch", params)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null result intent, for example when the picker is dismissed, leaves every filter
        // unchanged, and resultCode is not checked.
        if(data!=null){
            when (requestCode) {
                99 -> {
                    country_type = data.getStringExtra("country_type")
                    province = data.getStringExtra("province")
                    province_id = data.getStringExtra("province_id")
                    province_code = data.getStringExtra("province_code")
                    city_code = data.getStringExtra("city_code")
                    district_code = data.getStringExtra("district_code")
                    city = data.getStringExtra("city")
                    city_id = data.getStringExtra("city_id")
                    district = data.getStringExtra("district")
                    district_id = data.getStringExtra("district_id")
                    // The label shows the province, city and district names joined directly. The
                    // district code becomes region_code and industry_id is cleared, so a region
                    // choice replaces any industry filter.
                    seach_info.text = province + city + district
                    region_code = district_code
                    industry_id = ""
                    p = 1
                    refreshLayout.setEnableLoadMore(true)
                    getNet()

                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * Runs at construction and forces the lazy presenter to be created and attached before any
     * lifecycle callback.
     */
    init {
        mPresenter.attachView(this)
    }
}
