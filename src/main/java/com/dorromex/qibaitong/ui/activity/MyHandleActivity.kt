/*
 * Collects and submits an application form whose endpoint is "/Api/Index/addCompanyApply", after
 * prefilling the company name and contact fields from a server lookup. The region can come from
 * two sources: a three-level province/city/county picker built from an assets JSON file, or the
 * location screen's result. Both sources write into the shared province, city and counties fields,
 * and the location screen also sets latitude and longitude. The submit handler reads these fields
 * only when it is clicked. The presenter is attached when the activity is constructed and detached
 * in onDestroy; it reports back through setData2 (prefill) and setData (submit result).
 */
package com.dorromex.qibaitong.ui.activity

import android.Manifest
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
import com.dorromex.qibaitong.bean.Bean
import com.dorromex.qibaitong.bean.JsonBean
import com.dorromex.qibaitong.baidumap.LocationActivity
import com.dorromex.qibaitong.mvp.contract.MyHandleContract
import com.dorromex.qibaitong.mvp.presenter.MyHandlePresenter
import com.dorromex.qibaitong.util.GetJsonDataUtil
import com.dorromex.qibaitong.util.LoginUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.permissions.RxPermissions
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_my_handle.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivityForResult
import org.json.JSONArray

class MyHandleActivity : BaseActivity(), MyHandleContract.View {
    private val mPresenter by lazy { MyHandlePresenter(this) }
    /**
     * Receives the result of the getData2 request sent in initData and copies the name and contact
     * details into the editable fields, so the user can still change them before submitting.
     */
    override fun setData2(info: Bean) {
        company_name.setText(info.name)
        contact_name.setText(info.link_man)
        contact_number.setText(info.link_phone)

    }

    /**
     * Receives the submit outcome as a message, shows it briefly and closes the screen. Success
     * and failure are not told apart here.
     */
    override fun setData(info: String) {
        Toast.makeText(this, info,Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * Runs during construction, before any lifecycle callback, so the lazy presenter is created
     * and attached before initData can issue requests.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "我要办理"
    }

    /**
     * Only the location result sets latitude and longitude. If the region is chosen with the
     * picker, these fields keep their last value, which is an empty string if no location was ever
     * returned.
     */
    var latitude: String = ""
        get() = field

    var longitude: String = ""
        get() = field

    /**
     * Both the picker callback and the location result write province, city and counties, so
     * whichever ran last decides what is submitted.
     */
    var province: String = ""
        get() = field

    var city: String = ""
        get() = field
    var counties: String = ""
        get() = field

    /**
     * The prefill request is sent once per call. The click handler builds a fresh HttpParams on
     * every tap, so it picks up whatever the fields hold at that moment.
     */
    override fun initData() {
        var params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        mPresenter.getData2("Api/ApplyCompany/getCompayHandleInfo", params)
        commit.onClick {
            var name = company_name.text.toString()
            var contactName = contact_name.text.toString()
            var contactNumber = contact_number.text.toString()
            // The initializer still reads the address view, because a Kotlin local is not in scope
            // until its declaration ends; from the next line on, the local shadows the view inside
            // this lambda.
            var address = address.text.toString()
            var params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            params.put("module_id", 11)
            params.put("company_name", name)
            params.put("contact_name", contactName)
            params.put("contact_number", contactNumber)
            params.put("province", province)
            params.put("city", city)
            params.put("counties", counties)
            params.put("address", address)
            params.put("latitude", latitude)
            params.put("longitude", longitude)
            mPresenter.getData("/Api/Index/addCompanyApply", params)
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_my_handle
    }

    override fun start() {
        // The picker lists are filled before the ll4 click handler is registered, so the picker
        // never opens with empty data through this path.
        initJsonData()
        ll4.onClick {
            hideKeyboard(this@MyHandleActivity)
            showPickerView()
        }
        dw.onClick {
            //申请定位权限
            RxPermissions(this@MyHandleActivity).request(*permission2).subscribe { granted ->
                if (granted) {
                    // Request code 112 must match the branch in onActivityResult that reads the
                    // location extras.
                    startActivityForResult<LocationActivity>(112)
                } else {
                    Toast.makeText(this@MyHandleActivity, "请开启权限", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    //==================================JsonData=============================================
    /**
     * 解析json 字符串
     */
    fun parseData(result: String): ArrayList<JsonBean> {//Gson 解析
        // Each array element is converted on its own through Gson. If the string is malformed or
        // an element is not an object, the exception is caught and the elements parsed so far are
        // returned, which may be an empty list.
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
     * The three lists share indexes. options2Items[i] holds the city names of province i, and
     * options3Items[i][c] holds the areas of city c in that province. For example, picker
     * positions (2, 0, 3) mean province 2, its first city, and that city's fourth area.
     */
    private var options1Items = ArrayList<JsonBean>()
    private val options2Items = ArrayList<ArrayList<String>>()
    private val options3Items = ArrayList<ArrayList<ArrayList<String>>>()

    private fun showPickerView() {// 弹出选择器

        val pvOptions = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
            // The three positions index the parallel lists. A level with no entries yields an
            // empty string, so a province without cities gives "" for both city and county.
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                //返回的分别是三个级别的选中位置
                val tx: String = (if (options1Items.size > 0)
                    options1Items[options1].pickerViewText
                else
                    "")


                val opt2tx: String = (if (options2Items.size > 0 && options2Items[options1].size > 0)
                    options2Items[options1][option2]
                else
                    "")

                val opt3tx: String = (if (options2Items.size > 0
                        && options3Items[options1].size > 0
                        && options3Items[options1][option2].size > 0)
                    options3Items[options1][option2][options3]
                else
                    "")

                this@MyHandleActivity.province = tx
                this@MyHandleActivity.city = opt2tx
                this@MyHandleActivity.counties = opt3tx
                // The parts are joined with no separator, so "A", "B" and "C" are shown as "ABC".
                val tx2 = tx + opt2tx + opt3tx
                address2.text = tx2;
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build<Any>()


        pvOptions.setPicker(options1Items.toList(), options2Items.toList(), options3Items.toList())//三级选择器
        pvOptions.show()
    }

    /**
     * This must run only once, since options2Items and options3Items are appended to while
     * options1Items is replaced; a second call would break the shared indexing.
     */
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

        for (i in jsonBean.indices) {//遍历省份
            val CityList = ArrayList<String>()//该省的城市列表（第二级）
            val Province_AreaList = ArrayList<ArrayList<String>>()//该省的所有地区列表（第三极）
            for (c in 0 until jsonBean[i].cityList.size) {//遍历该省份的所有城市
                val CityName = jsonBean[i].cityList[c].name
                CityList.add(CityName)//添加城市
                val City_AreaList = ArrayList<String>()//该城市的所有地区列表
                City_AreaList.addAll(jsonBean[i].cityList[c].area)
                Province_AreaList.add(City_AreaList)//添加该省所有地区数据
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
     * Returns true when either the GPS or the network location provider is enabled, and false only
     * when both are off.
     */
    fun isOPen(): Boolean {
        val locationManager = getSystemService(Context.LOCATION_SERVICE)
        val gps = (locationManager as LocationManager).isProviderEnabled(LocationManager.GPS_PROVIDER)
        val network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        if (gps || network) {
            return true
        }

        return false
    }

    internal var permission = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    /**
     * These location permissions are requested before the location screen opens; if they are
     * denied, only a toast is shown.
     */
    internal var permission2 = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, so cancelled or failed results are ignored and the stored
        // location fields keep their previous values.
        if (resultCode == RESULT_OK) {
            PictureSelector.obtainMultipleResult(data)
            when (requestCode) {
                // 定位结果回调
                112 -> {
                    // Every extra must be present, because a missing one throws
                    // NullPointerException through the non-null assertion.
                    latitude = data?.getStringExtra("lat")!!
                    longitude = data?.getStringExtra("lng")!!
                    val address = data?.getStringExtra("ade")!!
                    this@MyHandleActivity.province = data?.getStringExtra("province")!!
                    this@MyHandleActivity.city = data?.getStringExtra("city")!!
                    this@MyHandleActivity.counties = data?.getStringExtra("county")!!
                    // The region label is built the same way as in the picker, while the detailed
                    // address from the location screen goes into the editable address field.
                    val address2 = this@MyHandleActivity.province + this@MyHandleActivity.city + this@MyHandleActivity.counties
                    this@MyHandleActivity.address2.text = address2
                    this@MyHandleActivity.address.setText(address)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here pairs with the attach in init, so the presenter no longer holds this view
        // after destruction.
        mPresenter.detachView()
    }

}
