/*
 * Runs a screen with a paged news list whose header holds an ad banner and a five-column grid of
 * module tiles, plus search, address and industry filters. The presenter fetches news, banner ads,
 * module tiles and industries, and hands each back through setData, setData2, setData3 and
 * setData4. Keyword, region and industry are kept in fields that every filter path and some tiles
 * pass on to the next screen. In initData, parent_id has to be read before getHead runs, because
 * getHead calls getSort, which sends parent_id. The adapter has to exist before the first getNet,
 * since setData writes to it.
 */
package com.dorromex.qibaitong.ui.activity

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.HbAdapter
import com.dorromex.qibaitong.adapter.TabAdapter
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.Hyyy
import com.dorromex.qibaitong.bean.JsonBean
import com.dorromex.qibaitong.bean.SortHjBean
import com.dorromex.qibaitong.bean.Tab2Bean
import com.dorromex.qibaitong.bean.ZxBean
import com.dorromex.qibaitong.mvp.contract.EnvironmentProtectionContract
import com.dorromex.qibaitong.mvp.presenter.EnvironmentProtectionPresenter
import com.dorromex.qibaitong.util.GlideImageLoader
import com.dorromex.qibaitong.util.LoginUtils
import com.dorromex.qibaitong.util.TimeCallBack
import com.dorromex.qibaitong.util.TimeCheckUtils
import com.lzy.okgo.model.HttpParams
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast
import org.json.JSONArray

/**
 * Builds the screen's lists and filter state, and sends the selected values as extras to the
 * guide, detail and web screens.
 */
class EnvironmentProtectionActivity : BaseActivity(),EnvironmentProtectionContract.View {
    override fun start() {
    }

    /**
     * Because the init block reads this lazy value, the presenter is created and attached when the
     * activity is built, before any lifecycle callback. onDestroy detaches it.
     */
    private val mPresenter: EnvironmentProtectionPresenter by lazy { EnvironmentProtectionPresenter(this) }

    init {
        mPresenter.attachView(this)
    }
    /**
     * This same list instance backs the HbAdapter, so item clicks read their position from it.
     */
    var list=ArrayList<ZxBean>()
    lateinit var adpater:HbAdapter
    lateinit var adpater2:TabAdapter
    /**
     * Replaced whole by setData3. The tile click handler indexes this list, so tile positions
     * match what the adapter is showing.
     */
    var list2=ArrayList<SortHjBean>()

    /**
     * Applies one page of news according to the page counter p. When p is 1 the list is emptied
     * and refilled. A later page is appended, and if it comes back empty the counter steps back
     * and loading more is turned off. For example, with p = 3 and an empty result, p returns to 2,
     * so a refresh starts again from 1.
     */
    override fun setData(info: ArrayList<ZxBean>) {
        if (p==1){
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh();
            list.clear()
        }else{
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore();
            if (info.size ==0){
                p -= 1
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        adpater.setNewData(list)
    }

    /**
     * Uses the received list directly as the tile source, with no copy made.
     */
    override fun setData3(info: ArrayList<SortHjBean>) {
        list2=info
        adpater2.setNewData(list2)
    }

    override fun setData2(info: ArrayList<Tab2Bean.Ad>) {
        setBanner(info)
    }

    /**
     * Keeps the full industry objects and a name list in the same order, so the index the picker
     * returns in the hangye handler points to the matching entry in list44. Names are appended, so
     * a second call adds them again after the earlier ones.
     */
    override fun setData4(info: ArrayList<Hyyy>) {
        list44=info
        for (hyyy in info) {
            list4.add(hyyy.industry_name)
        }
    }


    /**
     * Result intents with no data are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            when (requestCode) {
                // 99 is the request code that the adr click listener uses when it launches
                // AddressDialogActivity, so this branch receives the chosen province, city and
                // district.
                99 -> {//选择地址
                    country_type= data.getStringExtra("country_type");
                    province= data.getStringExtra("province")
                    province_id= data.getStringExtra("province_id")
                    province_code= data.getStringExtra("province_code")
                    city_code= data.getStringExtra("city_code")
                    district_code= data.getStringExtra("district_code")
                    city= data.getStringExtra("city")
                    city_id= data.getStringExtra("city_id")
                    district= data.getStringExtra("district")
                    district_id= data.getStringExtra("district_id")
                    findViewById<TextView>(R.id.seach_info).setText("" + province + city + district)
                    // The district code becomes the region filter, and the industry filter is
                    // cleared, so an address choice searches by region only.
                    region_code=district_code
                    var s=province + city + district
                    industry_id=""
                    startActivity<GuideActivity2>("region_code" to region_code,
                            "region_name" to s,
                            "module_id" to parent_id,
                            "industry_id" to industry_id,
                            "name" to name9,
                            "keyword" to keyword)
                    findViewById<CardView>(R.id.cd).visibility=View.GONE
                }
            }
        }
    }
    var list4=ArrayList<String>()
    var list44=ArrayList<Hyyy>()
    private var options1Items = ArrayList<JsonBean>()
    private val options2Items = java.util.ArrayList<java.util.ArrayList<String>>()
    private val options3Items = java.util.ArrayList<java.util.ArrayList<java.util.ArrayList<String>>>()

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
    /**
     * Reads a JSON array string and converts each element to a JsonBean with Gson. If parsing
     * fails, the exception is printed and the entries converted before the failure are returned.
     * Text that is not an array gives an empty list.
     */
    fun parseData(result: String): ArrayList<JsonBean> {//Gson 解析
        val detail = java.util.ArrayList<JsonBean>()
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

    override fun layoutId(): Int {
        return R.layout.activity_environment_protection
    }

    var type9=0

    /**
     * Sends the industry-list request with the user's token, which may be null. Its result fills
     * the picker data used by the hangye click.
     */
    override fun initView() {
        findViewById<ImageView>(R.id.back).onClick {
            finish()
        }
        val params = HttpParams()
        params.put("token", LoginUtils.user?.token)
        mPresenter.getData4("/Api/Index/getIndustryList", params)
    }

    override fun initData() {
        // Returning false means the listener does not consume the action, so the IME's default
        // handling still runs.
        findViewById<EditText>(R.id.seach).setOnEditorActionListener { v, actionId, event ->
            findViewById<CardView>(R.id.cd).visibility=View.GONE
            findViewById<View>(R.id.v_line).visibility=View.GONE
            // Actions other than search only hide the dropdown.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyword=findViewById<EditText>(R.id.seach).text.toString()
                // isNullOrBlank rejects both an empty field and a field of spaces only, so no
                // search starts for those.
                if (keyword.isNullOrBlank()){
                    toast("搜索地点不能为空")
                }else{
                    hideKeyboard(this@EnvironmentProtectionActivity)
                    // Opens GuideActivity2 with the typed keyword and whatever region and industry
                    // filters are currently set.
                    startActivity<GuideActivity2>(
                            "region_code" to region_code,
                            "region_name" to province + city + district,
                            "module_id" to parent_id,
                            "industry_id" to industry_id,
                            "name" to name9,
                            "keyword" to keyword)
                }


            }
            false
        }
        // type9 records whether the dropdown card was opened through this view. 0 means closed and
        // 1 means open, and each tap switches between the two.
        findViewById<TextView>(R.id.seach_info).onClick {
            hideKeyboard(this@EnvironmentProtectionActivity)
            if (type9==0){
                type9=1
                findViewById<CardView>(R.id.cd).visibility=View.VISIBLE
                findViewById<View>(R.id.v_line).visibility=View.VISIBLE
            }else{
                type9=0
                findViewById<CardView>(R.id.cd).visibility=View.GONE
                findViewById<View>(R.id.v_line).visibility=View.GONE
            }

        }
        findViewById<View>(R.id.v_line).onClick {
            findViewById<CardView>(R.id.cd).visibility=View.GONE
            findViewById<View>(R.id.v_line).visibility=View.GONE

        }
        findViewById<TextView>(R.id.adr1).onClick {
            findViewById<CardView>(R.id.cd).visibility=View.GONE
            findViewById<View>(R.id.v_line).visibility=View.GONE

        }
        findViewById<TextView>(R.id.adr).onClick {
            startActivityForResult<AddressDialogActivity>(99, "province" to province,
                    "province_id" to province_id,
                    "city" to city,
                    "city_id" to city_id,
                    "province_code" to province_code,
                    "city_code" to city_code,
                    "district" to district,
                    "district_id" to district_id,
                    "district_code" to district_code,
                    "country_type" to country_type)
        }
        findViewById<TextView>(R.id.hangye).onClick {
            val timeCheckUtils = TimeCheckUtils.newInstance()
            // The picker shows the names in list4 and returns the chosen index as a string. For
            // example, "2" selects list44[2] for both the id and the name.
            timeCheckUtils.getChoose(this@EnvironmentProtectionActivity, list4, findViewById<TextView>(R.id.seach_info), object : TimeCallBack {
                override fun onSuccess(time: String) {
                    industry_id=list44[Integer.parseInt(time)].id
                    // Choosing an industry clears the region filter, and an empty region name is
                    // sent to match.
                    region_code= ""
                    type9=0
                    findViewById<CardView>(R.id.cd).visibility=View.GONE
                    findViewById<View>(R.id.v_line).visibility=View.GONE
                    name9=list44[Integer.parseInt(time)].industry_name
                    startActivity<GuideActivity2>("region_code" to region_code,
                            "region_name" to "",
                            "module_id" to parent_id,
                            "industry_id" to industry_id,
                            "name" to name9,
                            "keyword" to keyword)
                }
            })
        }
        // Set before getHead runs at the adapter setup below, because getSort sends this value
        // when the module tiles are requested.
        parent_id= intent.getStringExtra("parent_id")

        val params = HttpParams()
        params.put("token", LoginUtils.user?.token)
        mPresenter.getData2("/Api/Index/getEnvSlideShow", params)

        adpater = HbAdapter(list)
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        // The header is inflated here. That also creates adpater2 and the banner and starts the
        // tile request.
        adpater!!.addHeaderView(getHead())
        adpater!!.bindToRecyclerView(findViewById<RecyclerView>(R.id.rv))

        adpater!!.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            startActivity<Detail22Activity>("ids" to list.get(position).id, "item_type" to list.get(position).item_type, "item_id" to list.get(position).item_id)
        }
        // A pull-to-refresh reloads from page 1 and turns load-more back on, which setData may
        // have turned off. finishRefresh(2000) ends the animation after two seconds if setData has
        // not ended it first.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { it ->
            p = 1
            getNet()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(2000);
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        }
        p = 1
        getNet()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener { it ->
            if (list.size < 10) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
            } else {
                p += 1
                getNet()
            }
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(2000);
        }
    }

    var banner: Banner?=null
    /**
     * 获取排序
     */
    private fun getSort() {
        val params = HttpParams()
        params.put("parent_id", parent_id)
        mPresenter.getData3("/Api/Index/getModuleList", params)
    }
    var keyword=""
    var region_code=""
    var industry_id=""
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
    var parent_id=""
    var name9=""



    /**
     * Requests news page p. The result arrives in setData, which reads p again to decide whether
     * to replace or append.
     */
    private fun getNet() {
        val params = HttpParams()
        params.put("p", p)
        mPresenter.getData("/Api/Index/getEnvNewsList", params)
    }
    var rv2: RecyclerView?=null
    /**
     * Collects image URLs from the ads and sets up the banner with a circle indicator, autoplay
     * every 6000 ms, and centred indicators. The ?. calls do nothing while the header, and so the
     * banner, is not yet built.
     */
    private fun setBanner(bannerList: ArrayList<Tab2Bean.Ad>) {
        val bannerImages = ArrayList<String>()
        val imageTitles = ArrayList<String>()
        bannerImages.clear()
        imageTitles.clear()
        for (ad in bannerList) {
            bannerImages.add(ad.img_url)
            imageTitles.add("b.name")
        }
        banner?.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        banner?.setImageLoader(GlideImageLoader())
        banner?.setImages(bannerImages)
        banner?.setBannerAnimation(Transformer.DepthPage)
        banner?.setBannerTitles(imageTitles)
        banner?.isAutoPlay(true)
        banner?.setDelayTime(1000 * 6)
        banner?.setIndicatorGravity(BannerConfig.CENTER)
        banner?.start()
        // The ad's type selects the target screen: "1" opens link_url in WebActivity, "2" opens
        // the item's detail, and "3" passes content to WebActivity3. Any other type does nothing.
        banner?.setOnBannerListener { position ->
            val ad = bannerList[position]
            when (ad.type) {
                "1" -> startActivity<WebActivity>("title" to ad.title, "url" to ad.link_url)
                "2" -> startActivity<Detail22Activity>("ids" to ad.item_id, "item_id" to ad.item_id)
                "3" -> startActivity<WebActivity3>("title" to ad.title, "url" to ad.content)
            }
        }
    }
    /**
     * Inflates the list header and binds the tile grid to list2 through adpater2 before requesting
     * the tiles. Because of this, setData3 must not arrive before this method has run.
     */
    private fun getHead(): View {
        val headView = View.inflate(this, R.layout.head3, null)
        rv2 = headView.findViewById(R.id.tabLay)
        banner = headView.findViewById(R.id.banner) as Banner
        rv2?.layoutManager = GridLayoutManager(this, 5)
        adpater2 = TabAdapter(list2)
        adpater2!!.bindToRecyclerView(rv2)
        getSort()

        // The action for each tile comes from its position, not from its data. Positions 0, 1 and
        // 9 pass on the current region, industry and keyword filters. Positions 2 to 8 pass only
        // the module name and id. Position 10 opens OperateActivity with no extras, and any other
        // position does nothing.
        adpater2!!.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            when(position){
                0->{
                    // Unlike position 1, this tile uses a fixed title rather than the module's
                    // name.
                    startActivity<GuideActivity4>("bt" to "环评指南",
                            "module_id" to list2.get(position).id,
                            "region_code" to region_code,"region_code" to region_code,
                            "industry_id" to industry_id,
                            "name" to name9,
                            "keyword" to keyword)
                }
                1->{
                    startActivity<GuideActivity4>("bt" to list2.get(position).module_name,
                            "module_id" to list2.get(position).id,
                            "region_code" to region_code,
                            "industry_id" to industry_id,
                            "name" to name9,
                            "keyword" to keyword)
                }
                2->{
                    //综合报批
                    startActivity<ComprehensiveReportingActivity2>("bt" to list2.get(position).module_name, "module_id" to list2.get(position).id)
                }
                3->{
                    startActivity<ComprehensiveReportingActivity>("bt" to list2.get(position).module_name, "module_id" to list2.get(position).id)
                }
                4->{
                    startActivity<ComprehensiveReportingActivity>("bt" to list2.get(position).module_name, "module_id" to list2.get(position).id)
                }
                5->{
                    startActivity<ComprehensiveReportingActivity>("bt" to list2.get(position).module_name, "module_id" to list2.get(position).id)
                }

                6->{
                    startActivity<ComprehensiveReportingActivity>("bt" to list2.get(position).module_name, "module_id" to list2.get(position).id)
                }
                7->{

                    startActivity<ComprehensiveReportingActivity>("bt" to list2.get(position).module_name, "module_id" to list2.get(position).id)
                }
                8->{

                    startActivity<ComprehensiveReportingActivity>("bt" to list2.get(position).module_name, "module_id" to list2.get(position).id)
                }
                9->{
                    //审批咨询
                    startActivity<GuideActivity3>("bt" to "审批咨询",
                            "module_id" to list2.get(position).id,
                            "region_code" to region_code,
                            "industry_id" to industry_id,
                            "name" to name9,
                            "keyword" to keyword)
                }
                10->{
                    //运维服务
                    startActivity<OperateActivity>()
                }
            }
        }
        return headView
    }
}
