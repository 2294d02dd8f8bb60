/*
 * Runs a province–city–district picker: the lower list shows the options for the current level,
 * which the presenter fetches by parent code and hands back through setData, while the horizontal
 * tab strip above holds the choices made so far plus a "请选择" placeholder for the next level. num
 * tracks the level being chosen (0, 1 or 2) and decides both the region_level sent and how a
 * tapped option rebuilds list2. Picking a district writes all three choices into the intent and
 * returns it with result code 99 before finishing. When started with country_type "0", the stored
 * choices are restored and the district list is loaded straight away.
 */
package com.dorromex.qibaitong.ui.activity

import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.AddressAdapter2
import com.dorromex.qibaitong.adapter.AddressAdapter33
import com.dorromex.qibaitong.base.BaseActivity2
import com.dorromex.qibaitong.bean.AddressBean2
import com.dorromex.qibaitong.mvp.contract.AddressDialogContract
import com.dorromex.qibaitong.mvp.presenter.AddressDialogPresenter
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_address_dialog.*

import org.jetbrains.anko.sdk27.coroutines.onClick

class AddressDialogActivity : BaseActivity2(), AddressDialogContract.View {
    var adapter: AddressAdapter2? = null
    var adapter2: AddressAdapter33? = null
    /**
     * Both click listeners change this, and setListData reads it to send region_level num+1, so it
     * is always set before a request is made.
     */
    var num = 0
    var list: ArrayList<AddressBean2> = ArrayList()         //  当前列表
    var list2: ArrayList<AddressBean2> = ArrayList()          //   已选地址
    var list3: ArrayList<AddressBean2> = ArrayList()         //  重组已选地址时的临时副本

    override fun start() {
    }
    /**
     * Gives state 1 to each fetched region whose id matches an entry in list2, so the adapter can
     * show it as chosen. An empty response changes nothing, so the list cleared by setListData
     * stays empty.
     */
    override fun setData(info: ArrayList<AddressBean2>) {
        if (info.size>0)
        {
            list.clear()
            for (i in list2)
            {
                for (j in info)
                {
                    if (i.id.equals(j.id))
                    {
                        j.state =1
                        break
                    }
                }
            }
            // list is replaced by the response object rather than filled, and the adapter is
            // pointed at that object.
            list = info
            adapter?.setNewData(list)
        }
    }

    private val mPresenter: AddressDialogPresenter by lazy {
        AddressDialogPresenter(this@AddressDialogActivity)
    }

    // 按上级编码请求下一级地区列表，"-1" 表示请求省份
    private fun setListData(str: String) {

                // Clearing first empties the option list while the request is running.
                list.clear()
                adapter?.notifyDataSetChanged()
                val params = HttpParams()
                // Provinces are requested without parent_code. For example, num 0 sends only
                // region_level 1, while num 2 with a city code sends parent_code and region_level
                // 3.
                if (str!="-1"){
                    params.put("parent_code", str)
                }
                params.put("region_level", num+1)
                mPresenter.getData("/Core/RegionApi/getRegionListByCode", params)

    }

    /**
     * Expects list2 to hold exactly the province, city and district at indexes 0–2. It copies them
     * into the fields and into the activity's own intent, which is then returned with result code
     * 99.
     */
    private fun setMyResult(number: Int) {
        country_type = "0"

        province = list2.get(0).region_name
        province_id = list2.get(0).id
        province_code = list2.get(0).region_code
        city = list2.get(1).region_name
        city_id = list2.get(1).id
        city_code = list2.get(1).region_code
        district = list2.get(2).region_name
        district_id = list2.get(2).id
        district_code = list2.get(2).region_code

        intent.putExtra("country_type", country_type)
        intent.putExtra("province", province)
        intent.putExtra("province_id", province_id)
        intent.putExtra("province_code", province_code)
        intent.putExtra("city", city)
        intent.putExtra("city_id", city_id)
        intent.putExtra("city_code", city_code)
        intent.putExtra("district", district)
        intent.putExtra("district_id", district_id)
        intent.putExtra("district_code", district_code)
        this.setResult(99, intent)
    }

    override fun initView() {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        // This placeholder tab has state 1, so the strip starts with one highlighted "请选择" entry
        // while provinces load.
        list2.add(AddressBean2("-1","",1,"请选择"))

    }

    override fun initData() {
        close.onClick {
            finish()
        }
        var manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        tabLayout.layoutManager = manager
        country_type = intent.getStringExtra("country_type")
        // "0" means a previous choice was passed in. All three levels are restored with the
        // district tab marked, and the districts of the stored city are loaded at num 2.
        if (country_type.equals("0")) {
            num = 2
            province = intent.getStringExtra("province")
            province_id = intent.getStringExtra("province_id")
            province_code = intent.getStringExtra("province_code")
            city_id = intent.getStringExtra("city_id")
            city_code = intent.getStringExtra("city_code")
            city = intent.getStringExtra("city")
            district = intent.getStringExtra("district")
            district_id = intent.getStringExtra("district_id")
            district_code = intent.getStringExtra("district_code")

            list2.clear()
            list2.add(AddressBean2(province_id,province_code,0,province))
            list2.add(AddressBean2(city_id,city_code,0,city))
            list2.add(AddressBean2(district_id,district_code,1,district))
            setListData(list2.get(1).region_code)

        }else{
            num = 0
            setListData("-1")
        }
        adapter2 = AddressAdapter33(list2)
        adapter2?.bindToRecyclerView(tabLayout)
        // Tapping a tab goes back to that level. It marks only that tab and reloads its options by
        // the parent's code; for example, tab 2 reloads the districts of list2[1]. Later entries
        // stay in list2 until a new option is picked.
        adapter2?.setOnItemClickListener { adapter, view, position ->
            num = position
           for (i in list2)
           {
               i.state = 0
           }
            list2.get(position).state =1
           when(position)
           {
               0-> setListData("-1")
               1-> setListData(list2.get(0).region_code)
               2-> setListData(list2.get(1).region_code)
           }
            adapter.notifyDataSetChanged()
        }

        rv.layoutManager = LinearLayoutManager(this)
        adapter = AddressAdapter2(list)
        adapter?.bindToRecyclerView(rv)
        adapter?.setOnItemClickListener { adapter, view, position ->
            var bean = adapter.getData()[position] as AddressBean2
            when(num){
                0-> {
                    list2.clear()
                    list2.add(bean)
                    list2.add(AddressBean2("-2","",1,"请选择"))
                    adapter2?.setNewData(list2)
                    num = 1
                    setListData(list2.get(0).region_code)
                }
                1->{
                    // A copy is needed because list2 is cleared before its earlier entries are
                    // added back.
                    list3.addAll(list2)
                    list2.clear()
                    list2.add(list3.get(0))
                    list2.add(bean)
                    list2.add(AddressBean2("-2","",1,"请选择"))
                    num =2
                    adapter2?.setNewData(list2)
                    setListData(list2.get(1).region_code)
                }
                2->{
                    list3.addAll(list2)
                    list2.clear()
                    list2.add(list3.get(0))
                    list2.add(list3.get(1))
                    list2.add(bean)
                    adapter2?.setNewData(list2)
                    num = 2
                    // At level 2 the chain is complete, so the result is set and the dialog
                    // closes.
                    setMyResult(4)
                    finish()
                }
            }
            // Cleared after every tap so the next addAll starts from an empty copy.
            list3.clear()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_address_dialog
    }
     var city : String = ""
     var province : String = ""
     var city_id : String = ""
     var province_id : String = ""
     var province_code : String = ""
     var district : String = ""
     var district_id : String = ""
     var district_code : String = ""
     var region_level : Int = 1
     var city_code : String = ""
     var country_type : String = ""
     var state2 : String ="0"
        //num：0表示省份， 1表示城市   2， 表示区县
    //三级联动
    init {
        // Runs during construction. mPresenter is declared above this block, so the lazy instance
        // can be created here.
        mPresenter.attachView(this)
    }

}
