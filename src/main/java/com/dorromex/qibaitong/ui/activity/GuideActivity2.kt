/*
 * Shows a paged, filterable search list: initData reads the starting keyword, industry and region
 * from the launching Intent, asks the presenter for the industry list, and fetches page 1. Every
 * search goes through getNet, which sends the shared fields keyword, region_code, module_id,
 * industry_id and the page counter p. The presenter answers through setData, which replaces or
 * appends to list, and setData2, which fills the industry picker. Choosing an industry clears
 * region_code and choosing an address clears industry_id, so at most one of the two filters is set
 * after a pick.
 */
package com.dorromex.qibaitong.ui.activity

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.ZhiNanAdapter
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.HjSeach
import com.dorromex.qibaitong.bean.Hyyy
import com.dorromex.qibaitong.mvp.contract.GuideContract
import com.dorromex.qibaitong.mvp.presenter.GuidePresenter
import com.dorromex.qibaitong.util.LoginUtils
import com.dorromex.qibaitong.util.TimeCallBack
import com.dorromex.qibaitong.util.TimeCheckUtils
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_guide2.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * Works as the View side of GuideContract, so GuidePresenter pushes results back through setData
 * and setData2.
 */
class GuideActivity2: BaseActivity(), GuideContract.View {
    lateinit var adpater: ZhiNanAdapter
    /**
     * Tracks whether the filter panel cd and its overlay v_line are open (1) or closed (0);
     * seach_info toggles it.
     */
    var type9=0
    private val mPresenter by lazy {
        GuidePresenter(this)
    }

    /**
     * The presenter is created and attached when the activity is constructed, before initView or
     * initData run.
     */
    init {
        mPresenter.attachView(this)
    }

    /**
     * On page 1 the list is replaced; on a later page the results are appended, and an empty page
     * steps p back and turns off load-more. For example, if page 3 returns nothing, p goes back to
     * 2.
     */
    override fun setData(info: ArrayList<HjSeach>) {
        if (p==1){
            refreshLayout.finishRefresh()
            list.clear()
        }else{
            refreshLayout.finishLoadMore()
            if (info.size==0){
                p-=1
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        adpater.setNewData(list)
    }
    var list: ArrayList<HjSeach> =ArrayList()
    /**
     * list4 holds the names and list44 the full entries at the same positions, so an index into
     * list4 also picks the matching entry in list44.
     */
    override fun setData2(info:ArrayList<Hyyy> ) {
        list44 = info
        for (i in info) {
            list4.add(i.industry_name)
        }
    }

    override fun initView() {
        back.onClick { finish() }
        v_line.onClick {
            type9=0
            cd.visibility= View.GONE
            v_line.visibility=View.GONE
        }
    }
    var list4: ArrayList<String> =ArrayList()
    var list44=ArrayList<Hyyy>()
    var region_name =""
    var keyword=""
    var region_code =""
    var module_id =""
    var industry_id =""
    /**
     * If both industry_id and region_code arrive non-blank, the region name is what seach_info
     * ends up showing, because it is set last.
     */
    override fun initData() {
         keyword=intent.getStringExtra("keyword")
         industry_id=intent.getStringExtra("industry_id")
         region_code=intent.getStringExtra("region_code")
         region_name=intent.getStringExtra("region_name")
        val name =intent.getStringExtra("name")
        if (industry_id.isNotBlank()){
            seach_info.text=name
        }
        if (region_code.isNotBlank()){
            seach_info.text=region_name
        }
        seach.setText(keyword)
        val params = HttpParams()
        params.put("token", LoginUtils.user?.token)
        mPresenter.getData2("/Api/Index/getIndustryList", params)
        seach.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search key starts a query; it resets to page 1 and turns load-more back
                // on. The listener returns false in every case.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = seach.text.toString()
                    if (keyword.isBlank()){
                        Toast.makeText(this@GuideActivity2, "搜索地点不能为空", Toast.LENGTH_SHORT).show()
                        return false
                    }
                    hideKeyboard(this@GuideActivity2)
                    p = 1
                    refreshLayout.setEnableLoadMore(true)
                    getNet()
                }
                return false
            }
        })
        module_id=intent.getStringExtra("module_id")
        seach_info.onClick {
            hideKeyboard(this@GuideActivity2)
            if (type9==0){
                type9=1
                cd.visibility= View.VISIBLE
                v_line.visibility=View.VISIBLE
            }else{
                type9=0
                cd.visibility= View.GONE
                v_line.visibility=View.GONE
            }
        }
        adr.onClick {
            cd.visibility= View.GONE
            v_line.visibility=View.GONE
        }
        // Request code 99 is the one onActivityResult checks; the current address fields are
        // passed so the dialog can start from them.
        adr.onClick {
            type9=0
            cd.visibility= View.GONE
            v_line.visibility=View.GONE
            startActivityForResult<AddressDialogActivity>(
                99,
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
            // The callback's string is read as a position in list4, which is why it indexes list44
            // to get the industry id.
            TimeCheckUtils.newInstance().getChoose(
                this@GuideActivity2,
                list4,
                seach_info,
                object : TimeCallBack {
                    override fun onSuccess(s: String) {
                        industry_id = list44[s.toInt()].id
                        // Picking an industry drops any region filter, so the two filters are not
                        // combined after this pick.
                        region_code=""
                        type9=0
                        cd.visibility= View.GONE
                        v_line.visibility=View.GONE
                        p = 1
                        refreshLayout.setEnableLoadMore(true)
                        getNet()
                    }

                })
        }
        // A pull-to-refresh reloads page 1 and lets load-more run again.
        refreshLayout.setOnRefreshListener {
            p = 1
            getNet()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        p = 1
        getNet()
        refreshLayout.setOnLoadMoreListener {
            // Fewer than 10 items loaded is taken to mean nothing is left to fetch. For example,
            // with 7 items, no request is sent and load-more stops.
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                p += 1
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }
        // list is shared with the adapter, and the item click reads list by position to build the
        // detail screen's extras.
        adpater = ZhiNanAdapter(list)
        rv.layoutManager = LinearLayoutManager(this)
        adpater.bindToRecyclerView(rv)
        adpater.setEmptyView(R.layout.note_data)
        adpater.setOnItemClickListener { adapter, view, position ->
            startActivity<Detail22Activity>("ids" to list[position].id,"item_type" to list[position].item_type,"item_id" to list[position].item_id)
        }
    }
     /**
      * Sends every current filter together with p, so all search paths go through here once they
      * have updated those fields.
      */
     fun getNet() {
         val params = HttpParams()
         params.put("token", LoginUtils.user?.token)
         params.put("keyword", keyword)
         params.put("region_code", region_code)
         params.put("module_id", module_id)
         params.put("industry_id", industry_id)
         params.put("p",p)
        mPresenter.getData("/Api/Index/getEnvSearch", params)
    }
    override fun layoutId(): Int =R.layout.activity_guide2

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the address dialog (code 99) with data are used; the district code
        // becomes the region filter and the industry filter is cleared.
        if (data != null && requestCode == 99) {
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
            // The label is built by joining province, city and district with no separator.
            seach_info.text=province+city+district
            region_code=district_code
            industry_id =""
            p=1
            refreshLayout.setEnableLoadMore(true)
            getNet()
        }
    }
    var province=""
    var city_id =""
    var city =""
    var province_id =""
    var district =""
    var district_id =""
    var address_id =""
    var province_code =""
    var city_code =""
    var district_code =""
    var country_type =""
    override fun start() {

    }
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
