/*
 * An Android screen that collects a company application form and submits it through the presenter
 * to the addCompanyApply endpoint. In start(), initJsonData fills three index-aligned lists from
 * the province.json asset, and the options picker reads them. The picker's callback stores
 * province, city and counties, and a result with request code 112 stores latitude, longitude and
 * address. The commit click reads all of these together with the text fields into one HttpParams.
 * setData shows the presenter's message and closes the screen, and the presenter is attached in
 * init and detached in onDestroy.
 */
package com.dorromex.qibaitong.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.LocationManager
import android.view.View
import android.widget.Toast

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.google.gson.Gson
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.JsonBean
import com.dorromex.qibaitong.mvp.contract.IdentificationCardsContract
import com.dorromex.qibaitong.mvp.presenter.IdentificationCardsPresenter
import com.dorromex.qibaitong.util.GetJsonDataUtil
import com.dorromex.qibaitong.util.LoginUtils
import com.luck.picture.lib.PictureSelector
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_identification_cards.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.json.JSONArray

class IdentificationCardsActivity2 : BaseActivity(), IdentificationCardsContract.View  {
    private val mPresenter: IdentificationCardsPresenter by lazy {
        IdentificationCardsPresenter(this)
    }

    /**
     * Reading mPresenter here forces the lazy value, so the presenter is built and attached while
     * the activity object is constructed, before any lifecycle callback runs.
     */
    init {
        mPresenter.attachView(this)
    }

    /**
     * The presenter calls this with a message string, which is shown as a toast before the screen
     * finishes.
     */
    override fun setData(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "申请标识牌"
        wfz.visibility = View.GONE
    }

    override fun initData() {
        commit.onClick {
            // Each local shadows the synthetic view of the same name. Its initializer still reads
            // the view, because a Kotlin local is not in scope inside its own initializer, and
            // later lines in this block see only the String.
            var company_name = company_name.text.toString()
            var contact_name = contact_name.text.toString()
            var contact_number = contact_number.text.toString()
            var process = process.text.toString()
            var waste_category = waste_category.text.toString()
            var address = address.text.toString()

            var httpParams = HttpParams()
            // The ?. call yields null for the token when getUser() returns null.
            httpParams.put("token", LoginUtils.getUser()?.token)
            httpParams.put("module_id", 2);
            httpParams.put("company_name", company_name)
            httpParams.put("contact_name", contact_name)
            httpParams.put("contact_number", contact_number)
            // These hold empty strings until the picker callback runs.
            httpParams.put("province", province)
            httpParams.put("city", city)
            httpParams.put("counties", counties)
            httpParams.put("address", address)
            // Latitude and longitude stay empty strings until a request-112 result arrives.
            httpParams.put("latitude", latitude)
            httpParams.put("process", process)
            httpParams.put("waste_category", waste_category)
            httpParams.put("longitude", longitude)
            mPresenter.getData("/Api/Index/addCompanyApply", httpParams)
        }
    }

    override fun start() {
        initJsonData()
        ll4.onClick {
            hideKeyboard(this@IdentificationCardsActivity2)
            showPickerView()
        }
    }

    /**
     * Any exception, including null or malformed input, is caught and the list is returned as it
     * stands. A failure at element 3 therefore returns only elements 0 to 2.
     */
    fun parseData(result: String?): java.util.ArrayList<JsonBean> {//Gson 解析
        val detail: java.util.ArrayList<JsonBean> = java.util.ArrayList<JsonBean>()
        try {
            val data = JSONArray(result)
            val gson = Gson()
            for (i in 0 until data.length()) {
                val entity: JsonBean = gson.fromJson(data.optJSONObject(i).toString(), JsonBean::class.java)
                detail.add(entity)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return detail
    }

    var province = ""
    var city = ""
    var counties = ""

    private fun showPickerView() {// 弹出选择器
        // The three arguments are the selected indexes at each level. Indexes 0, 1, 2 give
        // options1Items[0], options2Items[0][1] and options3Items[0][1][2].
        val pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            //返回的分别是三个级别的选中位置
            var tx: String = if (options1Items.size > 0)
                options1Items[options1].getPickerViewText()
            else
                ""
            var tx1: String = if (options2Items.size > 0
                    && options2Items[options1].size > 0)
                options2Items[options1][option2]
            else
                ""
            var tx2: String =
                if (options2Items.size > 0 && options3Items[options1].size > 0 && options3Items[options1][option2].size > 0) options3Items[options1][option2][options3] else ""
            // The names are joined with no separator for display. The three parts are also kept in
            // separate fields for the request.
            var tx01 = tx + tx1 + tx2
            province = tx;
            city = tx1;
            counties = tx2;
            address2.setText(tx01)
        })
            .setTitleText("城市选择")
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
            .setContentTextSize(20)
            .build<Any>()

        // The picker gets copies made by toList, so the lists must already be filled by
        // initJsonData. If they are not, the picker shows nothing.
        pvOptions.setPicker(options1Items.toList(), options2Items.toList(), options3Items.toList())
        //三级选择器
        pvOptions.show()
    }

    /**
     * These are parallel lists. options2Items[i] holds the city names of province i, and
     * options3Items[i][c] holds the areas of city c in province i.
     */
    private var options1Items = java.util.ArrayList<JsonBean>()
    private val options2Items: java.util.ArrayList<java.util.ArrayList<String>> = java.util.ArrayList<java.util.ArrayList<String>>()
    private val options3Items: java.util.ArrayList<java.util.ArrayList<java.util.ArrayList<String>>> = java.util.ArrayList<java.util.ArrayList<java.util.ArrayList<String>>>()

    internal var permission = arrayOf(
        "android.permission.CAMERA",
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"
    )
    internal var permission2 = arrayOf(
        "android.permission.ACCESS_COARSE_LOCATION",
        "android.permission.ACCESS_FINE_LOCATION"
    )

    private fun initJsonData() {//解析数据
        val JsonData: String = GetJsonDataUtil().getJson(this, "province.json")//获取assets目录下的json文件数据
        val jsonBean = parseData(JsonData)//用Gson 转成实体
        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */options1Items = jsonBean
        // One entry is added to each list per province, which keeps all three aligned by province
        // index.
        for (i in jsonBean.indices) { //遍历省份
            val CityList: java.util.ArrayList<String> =
                java.util.ArrayList<String>() //该省的城市列表（第二级）
            val Province_AreaList = java.util.ArrayList<java.util.ArrayList<String>>() //该省的所有地区列表（第三极）
            for (c in 0 until jsonBean[i].cityList.size) { //遍历该省份的所有城市
                val CityName = jsonBean[i].cityList[c].name
                CityList.add(CityName) //添加城市
                val City_AreaList = java.util.ArrayList<String>() //该城市的所有地区列表
                // The areas are copied into a new list instead of reusing the bean's list.
                City_AreaList.addAll(jsonBean[i].cityList[c].area)
                Province_AreaList.add(City_AreaList) //添加该省所有地区数据
            }
            /**
             * 添加城市数据
             */
            options2Items.add(CityList)
            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList)
        }
    }

    /**
     * Returns true when either the GPS or the network location provider is enabled.
     */
    fun isOPen(): Boolean {
        val locationManager =
            getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gps =
            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val network =
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        return gps || network
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {//这里RESULT_OK值就是-1
            PictureSelector.obtainMultipleResult(data)
            // The extras "lat", "lng" and "ade" are required here, and !! throws if any of them is
            // absent.
            if (requestCode == 112) {
                latitude = data?.getStringExtra("lat")!!
                longitude = data?.getStringExtra("lng")!!
                val adds = data?.getStringExtra("ade")!!
                address.setText(adds)
            }
        }
    }

    /**
     * Coordinates are kept as strings and sent unchanged with the commit request.
     */
    var latitude: String = "" //纬度
    var longitude: String = "" //经度

    override fun onDestroy() {
        super.onDestroy()
        // Detaching after super.onDestroy releases the view reference that was taken in init.
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_identification_cards
    }
}
