/*
 * Shows a paged, filterable search list. getNet sends the keyword, region_code, module_id,
 * industry_id and page p through GuidePresenter3, and the presenter hands results back to setData,
 * which feeds ZhiNanAdapter. Filters come from the search box, an industry picker filled by
 * setData2, and an address screen that answers through onActivityResult. Each filter change sets p
 * to 1 and turns load more back on before calling getNet, so the next result replaces the list.
 * Picking an industry clears region_code and picking an address clears industry_id, so at most one
 * of the two is sent non-empty.
 */
package com.dorromex.qibaitong.ui.activity

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.ZhiNanAdapter
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.HjSeach
import com.dorromex.qibaitong.bean.Hyyy
import com.dorromex.qibaitong.bean.JsonBean
import com.dorromex.qibaitong.mvp.contract.GuideContract3
import com.dorromex.qibaitong.mvp.presenter.GuidePresenter3
import com.dorromex.qibaitong.util.LoginUtils
import com.dorromex.qibaitong.util.TimeCallBack
import com.dorromex.qibaitong.util.TimeCheckUtils
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_guide4.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.json.JSONArray

class GuideActivity4 :BaseActivity(), GuideContract3.View  {
    /**
     * Page 1 results replace list and later pages are appended. An empty later page undoes the
     * load-more increment, so p 3 returning nothing sets p back to 2. Load more then stays off
     * until a refresh or a filter change turns it on again.
     */
    override fun setData(info: ArrayList<HjSeach>) {
        if (p == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {
            refreshLayout.finishLoadMore()
            if (info.size == 0) {
                p--
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        adpater.setNewData(list)
    }
    private val mPresenter by lazy { GuidePresenter3(this) }
    lateinit var adpater: ZhiNanAdapter

    /**
     * Runs during construction, so the lazy presenter is created and attached before initView or
     * initData can request anything; onDestroy detaches it.
     */
    init {
        mPresenter.attachView(this)
    }
    /**
     * Holds 0 while the filter panel cd and its overlay v_line are hidden and 1 while they are
     * shown.
     */
    var type9=0
    override fun start() {
    }

    /**
     * Keeps the industry objects in list44 and their names in list4 in the same order, so the
     * position the picker returns for a name also indexes list44.
     */
    override fun setData2(info: ArrayList<Hyyy>) {
        list44=info
        info.forEach {
            list4.add(it.industry_name)
        }
    }
    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text=intent.getStringExtra("bt")
        // Tapping the overlay closes the panel the same way a second tap on seach_info does.
        v_line.onClick {
            type9=0
            cd.visibility=View.GONE
            v_line.visibility=View.GONE
        }
        tvImage.onClick {
            if (LoginUtils.isLogin()){
                startActivity<MyHandleActivity>()
            }else{
                startActivity<LoginActivity>()
            }
        }
    }
    var list=ArrayList<HjSeach>()
    var list4=ArrayList<String>()
    var list44=ArrayList<Hyyy>()
    private var options1Items = ArrayList<JsonBean>()
    private val options2Items = ArrayList<ArrayList<String>>()
    private val options3Items = ArrayList<ArrayList<ArrayList<String>>>()
    override fun initData() {
        val params = HttpParams()
        params.put("token",LoginUtils.getUser()?.token)
        mPresenter?.getData2("/Api/Index/getIndustryList",params)
        // Only the search action sends a request, and blank input shows a toast instead. Returning
        // false leaves the editor's default handling of the action in place.
        seach.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyword=seach.text.toString()
                if (keyword.isBlank()){
                    Toast.makeText(this@GuideActivity4,"搜索地点不能为空",Toast.LENGTH_SHORT).show()
                }else{
                    hideKeyboard(this@GuideActivity4)
                    p=1
                    refreshLayout.setEnableLoadMore(true)
                    getNet()
                }
            }
            false
        })
        module_id= intent.getStringExtra("module_id")
        seach_info.onClick {
            hideKeyboard(this@GuideActivity4)
            // Toggles the panel and hides the keyboard so the panel is not covered.
            if (type9==0){
                type9=1
                cd.visibility=View.VISIBLE
                v_line.visibility=View.VISIBLE
            }else{
                type9=0
                cd.visibility=View.GONE
                v_line.visibility=View.GONE
            }
        }
        adr.onClick {
            // Passes the current selection with request code 99 so the address screen can start
            // from it. The chosen values come back in onActivityResult.
            startActivityForResult<AddressDialogActivity>(99,
                "province" to province,
                "province_id" to province_id,
                "city" to city,
                "city_id" to city_id,
                "province_code" to province_code,
                "city_code" to city_code,
                "district" to district,
                "district_id" to district_id,
                "district_code" to district_code,
                "country_type" to country_type
            )
        }
        hangye.onClick {
            var mTimeChoose = TimeCheckUtils.newInstance()
            mTimeChoose.getChoose(this@GuideActivity4,list4,seach_info, object : TimeCallBack{
                override fun onSuccess(s: String) {
                    // s is the picked position as text and indexes list44. Clearing region_code
                    // leaves the industry as the only place filter.
                    industry_id=list44[s.toInt()].id
                    region_code=""
                    type9=0
                    cd.visibility=View.GONE
                    v_line.visibility=View.GONE
                    p=1
                    refreshLayout.setEnableLoadMore(true)
                    getNet()
                }
            })

        }
        // A pull to refresh reloads page 1 and re-enables load more, because an earlier empty page
        // may have turned it off.
        refreshLayout.setOnRefreshListener {
            p = 1
            getNet()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        p=1
        getNet()
        refreshLayout!!.setOnLoadMoreListener {
            // Fewer than 10 items in total means the first page was not full, so no next page is
            // requested. Otherwise p moves ahead and setData appends the result.
            if (list.size<10){
                refreshLayout.setEnableLoadMore(false)
            }else{
                p++
                getNet()
            }

            refreshLayout.finishLoadMore(2000)
        }
        // The adapter gets the same list instance that setData clears and refills.
        adpater=ZhiNanAdapter(list)
        rv.layoutManager=LinearLayoutManager(this)
        adpater.bindToRecyclerView(rv)
        adpater!!.setEmptyView(R.layout.note_data)

        adpater.setOnItemClickListener { adapter, view, i ->
            startActivity<Detail22Activity>("ids" to list[i].id,"item_type" to list[i].item_type,"item_id" to list[i].item_id)
        }
    }
    /**
     * Reads each element of a JSON array into a JsonBean. If parsing fails, the exception is
     * printed and the entries read so far are returned.
     */
    fun parseData(result: String?): ArrayList<JsonBean> { //Gson 解析
        val detail = ArrayList<JsonBean>()
        try {
            val data = JSONArray(result)
            val gson = Gson()
            for (i in 0 until data.length()) {
                val entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean::class.java)
                detail.add(entity)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return detail
    }

    var keyword=""
    var region_code=""
    var module_id=""
    var industry_id=""
    /**
     * Every filter is sent on each call, empty strings included, together with page p. The reply
     * reaches setData.
     */
    fun getNet(){
        val params = HttpParams()
        params.put("token",LoginUtils.getUser()?.token)
        params.put("keyword",keyword)
        params.put("region_code",region_code)
        params.put("module_id",module_id)
        params.put("industry_id",industry_id)
        params.put("p",p)
        mPresenter?.getData("/Api/Index/getEnvSearch", params)
    }
    override fun layoutId(): Int {
        return R.layout.activity_guide4
    }
    var province=""
    var city_id=""
    var city=""
    var province_id=""
    var district=""
    var district_id=""
    var address_id=""
    var province_code=""
    var city_code=""
    var district_code=""
    var country_type=""
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 99 with data is handled. seach_info shows the province, city and
        // district names joined with no separator. The district code becomes region_code,
        // industry_id is cleared, and the list reloads from page 1.
        if (data != null && requestCode == 99) {
            country_type=data.getStringExtra("country_type")
            province = data.getStringExtra("province")
            province_id = data.getStringExtra("province_id")
            province_code = data.getStringExtra("province_code")
            city_code = data.getStringExtra("city_code")
            district_code = data.getStringExtra("district_code")
            city = data.getStringExtra("city")
            city_id = data.getStringExtra("city_id")
            district = data.getStringExtra("district")
            district_id = data.getStringExtra("district_id")
            seach_info.text=province+city+district
            region_code = district_code
            industry_id=""
            p = 1
            refreshLayout.setEnableLoadMore(true)
            getNet()
        }

    }
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
