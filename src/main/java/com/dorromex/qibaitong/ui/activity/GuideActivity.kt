/*
 * Shows a paged list of search results from GuidePresenter, filtered by a keyword, a region from a
 * three-level picker, or an industry from a list. initData reads the starting filters from the
 * intent, asks for the industry list, builds the picker data from an asset JSON file and runs the
 * first search. Each later filter change resets p to 1, re-enables load-more and calls getNet. The
 * presenter answers through setData for result pages and setData2 for industries. type9 records
 * whether the filter panel is open, and every filter choice closes it.
 */
package com.dorromex.qibaitong.ui.activity

import android.graphics.Color
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.google.gson.Gson
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.ZhiNanAdapter
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.HjSeach
import com.dorromex.qibaitong.bean.Hyyy
import com.dorromex.qibaitong.bean.JsonBean
import com.dorromex.qibaitong.mvp.contract.GuideContract
import com.dorromex.qibaitong.mvp.presenter.GuidePresenter
import com.dorromex.qibaitong.util.GetJsonDataUtil
import com.dorromex.qibaitong.util.LoginUtils
import com.dorromex.qibaitong.util.TimeCallBack
import com.dorromex.qibaitong.util.TimeCheckUtils
import com.lzy.okgo.model.HttpParams
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_guide.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.json.JSONArray

class GuideActivity : BaseActivity(),GuideContract.View {
    override fun start() {

    }

     var type9 = 0
    lateinit var adpater: ZhiNanAdapter
    private val mPresenter: GuidePresenter by lazy { GuidePresenter(this) }

    init {
        mPresenter.attachView(this)
    }
    var list: ArrayList<HjSeach> =ArrayList()
    /**
     * When p is 1, list is cleared before adding, so a refresh or a new filter replaces the
     * results. On later pages an empty reply steps p back and turns off load-more. For example,
     * p=3 with zero items leaves p at 2.
     */
    override fun setData(info: ArrayList<HjSeach>) {
        if (p==1){
            refreshLayout.finishRefresh()
            list.clear()
        }
        else{
            refreshLayout.finishLoadMore()
            if (info.size==0){
                p=p-1
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        // The adapter was built over this same list object, so the appended items are what it
        // shows.
        adpater.setNewData(list)
    }
    override fun layoutId(): Int {
        return R.layout.activity_guide
    }
    var list4 =ArrayList<String>()
    var list44 =ArrayList<Hyyy>()
    /**
     * list4 keeps only the names, in the same order as list44, so a position chosen from the names
     * maps back to an industry id in list44.
     */
    override fun setData2(info: ArrayList<Hyyy>) {
        list44=info
        for (info in info){
            list4.add(info.industry_name)
        }

    }
    override fun initView() {
        ll2.visibility= View.GONE
        ll1.visibility= View.GONE
        iv_left.onClick {
            finish()
        }
        tv_title.text=intent.getStringExtra("bt")
        // Tapping the overlay closes the panel and resets type9, so the next tap on seach_info
        // opens it again.
        v_line.onClick {
            type9=0
            cd.visibility= View.GONE
            v_line.visibility= View.GONE
        }
    }

    /**
     * The three levels line up by index: options2Items[i] holds the city names of province i, and
     * options3Items[i][c] holds the area names of city c in that province.
     */
    private var options1Items =ArrayList<JsonBean>()
    private val options2Items = ArrayList<ArrayList<String>>()
    private val options3Items = ArrayList<ArrayList<ArrayList<String>>>()

    /**
     * Parses a JSON array into JsonBean objects one element at a time. A parse error is printed
     * and the items read so far are returned, so bad input gives a shorter or empty list instead
     * of an exception.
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
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return detail
    }
    private fun showPickerView() {// 弹出选择器
        val pvOptions = OptionsPickerBuilder(this,
            OnOptionsSelectListener { options1, option2, options3, v ->
                //返回的分别是三个级别的选中位置
                val op1 = if (options1Items.size > 0) options1Items[options1].pickerViewText else ""
                // The three selected positions index the lists in parallel. For example, 0, 1, 2
                // picks options1Items[0], options2Items[0][1] and options3Items[0][1][2].
                val op2 = if (options2Items.size > 0 && options2Items[options1].size > 0) options2Items[options1][option2] else ""
                val op3 = if (options2Items.size > 0 && options3Items[options1].size > 0 && options3Items[options1][option2].size > 0) options3Items[options1][option2][options3] else ""

                // The joined names become region_code and industry_id is cleared, so a region
                // choice replaces any industry filter.
                var tx = op1+op2+op3
                this.seach_info.text = tx
                industry_id=""
                region_code=tx
                type9=0
                cd.visibility=View.GONE
                v_line.visibility= View.GONE
                p=1
                refreshLayout.setEnableLoadMore(true)
                getNet()

            })
            .setTitleText("城市选择")
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
            .setContentTextSize(20)
            .build<Any>()
        // Passes copies of the three lists, in the order province, city, area.
        pvOptions.setPicker(options1Items.toList(), options2Items.toList(), options3Items.toList())//三级选择器

        pvOptions.show()
    }
    private fun initJsonData() {//解析数据

        val JsonData = GetJsonDataUtil().getJson(this, "province.json")//获取assets目录下的json文件数据

        val jsonBean = parseData(JsonData)//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean

        // Builds one city list and one nested area list per province, so all three levels keep the
        // same province index.
        for (i in jsonBean.indices) {//遍历省份
            val cityList = ArrayList<String>()//该省的城市列表（第二级）
            val province_AreaList = ArrayList<ArrayList<String>>()//该省的所有地区列表（第三极）

            for (c in 0 until jsonBean[i].cityList.size) {//遍历该省份的所有城市
                val cityName = jsonBean[i].cityList[c].name
                cityList.add(cityName)//添加城市
                val city_AreaList = ArrayList<String>()//该城市的所有地区列表

                city_AreaList.addAll(jsonBean[i].cityList[c].area)

                province_AreaList.add(city_AreaList)//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(cityList)

            /**
             * 添加地区数据
             */
            options3Items.add(province_AreaList)
        }


    }
    var keyword=""
    var region_code=""
    var module_id=""
    var industry_id=""
    override fun initData() {
        keyword= intent.getStringExtra("keyword")
        industry_id=intent.getStringExtra("industry_id");
        region_code=intent.getStringExtra("region_code")
        var name=intent.getStringExtra("name");
        // When both filters arrive, the region text is shown because it is applied last.
        if (industry_id.isNotBlank()){
            seach_info.text=name;
        }
        if (region_code.isNotBlank()){
            seach_info.text=region_code;
        }
        seach.setText(keyword)
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        mPresenter.getData2("/Api/Index/getIndustryList",params)
        // Returning false leaves the editor's default action handling in place.
        seach.setOnEditorActionListener { _, actionId, _ ->
            if (actionId==EditorInfo.IME_ACTION_SEARCH){
                keyword=seach.text.toString()
                if (keyword.isBlank()){
                    Toast.makeText(this,"搜索地点不能为空",Toast.LENGTH_SHORT).show()
                }
                else{
                    hideKeyboard(this)
                    p=1
                    refreshLayout.setEnableLoadMore(true)
                    getNet()
                }
            }
            false
        }
        // Fills the picker lists before the adr button can open the picker.
        initJsonData()
        module_id=intent.getStringExtra("module_id")
        seach_info.onClick {
            hideKeyboard(this@GuideActivity)

            if (type9 == 0) {
                type9 = 1
                cd.visibility= View.VISIBLE
                v_line.visibility= View.VISIBLE
            } else {
                type9 = 0
                cd.visibility=View.GONE
                v_line.visibility= View.GONE

            }
        }
        adr.onClick {
            showPickerView()
        }

        hangye.onClick {
            var ti = TimeCheckUtils.newInstance()
            // The chosen position comes back as a string. It is parsed with toInt and used as an
            // index into list44, and region_code is cleared so the two filters do not combine.
            ti.getChoose(this@GuideActivity,list4,seach_info,object : TimeCallBack{
                override fun onSuccess(type: String) {
                    industry_id=list44.get(type.toInt()).id;
                    region_code=""
                    type9=0
                    cd.visibility=View.GONE
                    v_line.visibility= View.GONE
                    p=1
                    refreshLayout.setEnableLoadMore(true)
                    getNet()
                }

            })
        }
        // A pull-to-refresh reloads from page 1 and re-enables load-more, which may have been
        // turned off by an empty page.
        refreshLayout.setOnRefreshListener(OnRefreshListener {
            p=1
            getNet()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        })
        p=1
        getNet()

        // With fewer than 10 loaded items, no further page is requested and load-more is switched
        // off. For example, 7 items stop paging, while 10 items move p from 1 to 2.
        refreshLayout.setOnLoadMoreListener(OnLoadMoreListener {
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                p = p + 1
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        })
        adpater= ZhiNanAdapter(list)
        rv.layoutManager=LinearLayoutManager(this)
        adpater.bindToRecyclerView(rv)
        adpater.setEmptyView(R.layout.note_data)
        // Opens the detail screen with the id, item_type and item_id of the tapped row, read from
        // the shared list.
        adpater.setOnItemClickListener { adapter, view, position ->
            startActivity<Detail22Activity>("ids" to list[position].id,"item_type" to list[position].item_type,"item_id" to list[position].item_id)

        }
    }
    /**
     * Sends the current keyword, region, module, industry and p together. The reply arrives later
     * in setData, which uses p to decide between replacing and appending.
     */
    fun getNet(){
        var params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("keyword",keyword )
        params.put("region_code",region_code )
        params.put("module_id",module_id )
        params.put("industry_id",industry_id )
        params.put("p", p)
        mPresenter.getData("/Api/Index/getEnvSearch",params)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in init.
        mPresenter.detachView()
    }

}
