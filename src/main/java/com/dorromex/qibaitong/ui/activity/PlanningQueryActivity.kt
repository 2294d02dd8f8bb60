/*
 * Lets the user narrow a query by picking a region at up to four nested levels, plus an optional
 * company name, and then opens the results screen with those choices. Tapping a level's field sets
 * region_level and asks the presenter for that level's regions, passing the parent code chosen one
 * level up. The presenter hands the list back through setData, which opens a single-column picker.
 * The picked item's code is stored for that level, and every deeper level is cleared. The commit
 * button passes the stored codes to PlanningQueryListActivity.
 */
package com.dorromex.qibaitong.ui.activity

import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.City55
import com.dorromex.qibaitong.mvp.contract.PlanningQueryContract
import com.dorromex.qibaitong.mvp.presenter.PlanningQueryPresenter
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_planning_query.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class PlanningQueryActivity : BaseActivity(),PlanningQueryContract.View{
    /**
     * Lazily built, but the init block below forces creation and attaches this view during
     * construction; onDestroy detaches it.
     */
    private val mPresenter: PlanningQueryPresenter by lazy { PlanningQueryPresenter(this) }
    init {
        mPresenter.attachView(this)
    }
    /**
     * list holds the names shown in the picker, and list2 holds the matching City55 entries at the
     * same index, so a picker position maps straight to a region_code.
     */
    var list = ArrayList<String>()
    var list2 = ArrayList<City55>()
    /**
     * The three parent codes hold the codes picked at levels 1 to 3, which getNet sends as the
     * parent for the next level down.
     */
    var parent_code = ""
    var parent_code2 = ""
    var parent_code3 = ""
    var province_code = ""
    var city_code = ""
    var county_code = ""
    var town_code = ""
    var company_name = ""
    /**
     * Records which of the four fields was tapped last; getNet and the picker callback both branch
     * on it, so a result lands in the field that asked for it.
     */
    var region_level = "1"
    override fun start() {
    }

    override fun layoutId(): Int = R.layout.activity_planning_query

    /**
     * Called by the presenter with the regions for the current region_level; it replaces both
     * lists and shows the picker.
     */
    override fun setData(info: ArrayList<City55>) {
        list.clear()
        list2=info
        for (i in info){
            list.add(i.region_name)
        }
        Choose()
    }

    fun Choose() {
        val pvOptions = OptionsPickerBuilder(this@PlanningQueryActivity, OnOptionsSelectListener { options1, option2, options3, v ->
            //返回的分别是三个级别的选中位置
            run {
                // Picking at level n stores level n's code and clears every deeper code and text,
                // since they belonged to the old parent. For example, choosing a province at
                // position 3 sets province_code to list2[3].region_code and empties the city,
                // county and town values.
                when (region_level) {
                "1" -> {
                    val tx = findViewById<TextView>(R.id.sheng)
                    tx.setText(list.get(options1))
                    parent_code = list2.get(options1).region_code
                    province_code = parent_code
                    county_code = ""
                    town_code =""
                    city_code = ""
                    parent_code2 = ""
                    parent_code3 = ""
                    val tx2 = findViewById<TextView>(R.id.sheng1)
                    tx2.setText("")
                    val tx3 = findViewById<TextView>(R.id.sheng2)
                    tx3.setText("")
                    val tx4 = findViewById<TextView>(R.id.sheng3)
                    tx4.setText("")
                }
                "2" -> {
                    val tx = findViewById<TextView>(R.id.sheng1)
                    tx.setText(list.get(options1))
                    parent_code2 = list2.get(options1).region_code
                    city_code = parent_code2
                    county_code = ""
                    town_code =""
                    parent_code3 = ""
                    val tx3 = findViewById<TextView>(R.id.sheng2)
                    tx3.setText("")
                    val tx4 = findViewById<TextView>(R.id.sheng3)
                    tx4.setText("")
                }
                "3" -> {
                    val tx = findViewById<TextView>(R.id.sheng2)
                    tx.setText(list.get(options1))
                    parent_code3 = list2.get(options1).region_code
                    county_code = parent_code3
                    town_code =""
                    val tx4 = findViewById<TextView>(R.id.sheng3)
                    tx4.setText("")
                }
                "4" -> {
                    val tx = findViewById<TextView>(R.id.sheng3)
                    tx.setText(list.get(options1))
                    town_code = list2.get(options1).region_code
                }
            }
            }
        })//条目选择事件监听
                .setOptionsSelectChangeListener { options1, options2, options3 ->
                    //非必需，当前被选择项改变后回调
                }

                .setCancelText("取消")
                .setSubmitText("请选择")  //左右两边自定义文字

                .build<String>()
        // Only the first column is filled, so only options1 is used above.
        pvOptions?.setNPicker(list, null, null)

        pvOptions.show()
    }
    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.setText("规划查询")
    }

    override fun initData() {
        // Level 1 sends no parent code and resets parent_code, so the top-level list is fetched.
        sheng.onClick {
            region_level="1"
            parent_code=""
            getNet()
        }
        sheng1.onClick {
            region_level="2"
            getNet()
        }
        sheng2.onClick {
            region_level="3"
            getNet()
        }
        sheng3.onClick {
            region_level="4"
            getNet()
        }
        // Any level the user has not picked is passed as an empty string.
        commit.onClick {
            company_name = company_name2.text.toString()
            startActivity<PlanningQueryListActivity>("province_code" to province_code, "city_code" to city_code,"town_code" to town_code,"company_name" to company_name,"county_code" to county_code)
        }
    }

    private fun getNet() {
        val params= HttpParams()
        // Level 2 asks for the children of the chosen province, level 3 for the children of the
        // city, and level 4 for the children of the county.
        when(region_level){
            "1"->{
            }
            "2"->{
                params.put("parent_code",parent_code)
            }
            "3"->{
                params.put("parent_code",parent_code2)
            }
            "4"->{
                params.put("parent_code",parent_code3)
            }
        }
        params.put("region_level",region_level)
        // The reply arrives through setData, which opens the picker.
        mPresenter.getData("/Core/RegionApi/getRegionListByCode",params)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
