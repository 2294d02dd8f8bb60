/*
 * Collects a company application form and sends it to the addCompanyApply endpoint through the
 * presenter. Region fields come from a three-level picker built from a bundled JSON asset.
 * Coordinates and address come back from another screen via onActivityResult. start() must fill
 * the three option lists before the picker opens. The picker writes province, city and counties,
 * and the result handler writes latitude and longitude; the commit click reads all of them as they
 * stand at that moment.
 */
package com.dorromex.qibaitong.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.LocationManager
import android.view.View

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
import org.jetbrains.anko.toast
import org.json.JSONArray

class IdentificationCardsActivity : BaseActivity(),IdentificationCardsContract.View {
    private val mPresenter by lazy { IdentificationCardsPresenter(this) }

    /**
     * Reading mPresenter here forces the lazy presenter to be created when the activity is
     * constructed, so the view is attached before any lifecycle callback; onDestroy detaches it.
     */
    init {
        mPresenter.attachView(this)
    }
    /**
     * Stay empty strings until request 112 returns RESULT_OK, so a submission before that sends
     * empty coordinates.
     */
    public var latitude = ""
    public var longitude = ""
    /**
     * Presenter callback for a finished request: shows the returned text and closes the screen.
     */
    override fun setData(info: String) {
        toast(info)
        finish()
    }
    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text="申请标识牌"
    }
    /**
     * Written only by the picker's select listener; empty when the user never picks a region.
     */
    public var province=""
    public var city=""
    public var counties=""
    override fun initData() {
        commit.onClick {
            val companyName = company_name.text.toString()
            val contactName = contact_name.text.toString()
            val contactNumber = contact_number.text.toString()
            // Inside its own initializer the new local is not yet in scope, so the right side
            // reads the synthetic view; after this line the local shadows the view. The same holds
            // for address below.
            val process = process.text.toString()
            val wasteCategory = waste_category.text.toString()
            val address = address.text.toString()
            val params = HttpParams()
            // Sends null as the token when LoginUtils.getUser() returns null.
            params.put("token",LoginUtils.getUser()?.token);
            params.put("module_id",17)
            params.put("company_name",companyName)
            params.put("contact_name",contactName)
            params.put("contact_number",contactNumber)
            params.put("province",province)
            params.put("city",city)
            params.put("counties",counties)
            params.put("address",address)
            params.put("latitude",latitude)
            params.put("process",process)
            params.put("waste_category",wasteCategory)
            params.put("longitude",longitude)
            // Every field is read at click time, so edits made after an earlier click are
            // included.
            mPresenter.getData("/Api/Index/addCompanyApply", params)


        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_identification_cards
    }

    override fun start() {

        //解析json数据
        initJsonData();
        // Hides the keyboard first so it does not cover the picker dialog.
        ll4.onClick {
            hideKeyboard(this@IdentificationCardsActivity)
            //联动  插入省市区
            showPickerView();
        }
    }


    /**
     * 解析数据
     */
    fun parseData(result: String): ArrayList<JsonBean> {//Gson 解析
        // If any element fails to parse, the loop stops and the entries parsed so far are
        // returned. Malformed or empty input gives an empty list.
        val detail = ArrayList<JsonBean>();
        try {
            val data = JSONArray(result);
            val gson = Gson();
            for (i in 0 until data.length()) {
                val entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean::class.java)
                detail.add(entity)
            }
        } catch (e: Exception) {
            e.printStackTrace();

        }
        return detail;
    }


    private fun showPickerView() {// 弹出选择器
        val pvOptions = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                //返回的分别是三个级别的选中位置
                var tx = "";
                var tx1 = "";
                var tx2 = "";
                // Each level is read only when its list is non-empty, so a province with no cities
                // leaves tx1 and tx2 empty instead of indexing out of range.
                if(options1Items.size > 0){
                    tx = options1Items[options1].getPickerViewText();
                }
                if(options2Items.size>0&&options2Items[options1].size>0){
                    tx1 = options2Items[options1][option2];
                }
                // This checks options2Items.size, which matches options3Items.size because
                // initJsonData adds to both once per province.
                if(options2Items.size>0&&options3Items[options1].size>0&&options3Items[options1][option2].size>0){
                    tx2 = options3Items[options1][option2][options3];
                }
                // Parts are joined without separators; province A, city B, county C display as
                // "ABC".
                val ttx=tx+tx1+tx2;
                province = tx
                city = tx1
                counties = tx2
                address2.text=ttx
            }
        }).setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();
        // The three lists are parallel: entry i of levels two and three belongs to province i, and
        // entry [i][c] of level three belongs to city c of that province.
        pvOptions.setPicker(options1Items.toList(), options2Items.toList(), options3Items.toList());                 //三级选择器
        pvOptions.show();
    }

    private var options1Items = ArrayList<JsonBean>()
    private val options2Items = ArrayList<ArrayList<String>>()
    private val options3Items = ArrayList<ArrayList<ArrayList<String>>>()

    private fun initJsonData() {//解析数据

        // Must run before showPickerView, or the picker gets empty lists.
        val JsonData = GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据
        val jsonBean = parseData(JsonData);//获取Gson 解析

        options1Items = jsonBean
        // The range 0..size-1 is empty when size is 0, so an unparsable asset leaves all three
        // levels empty.
        for (i in 0..jsonBean.size - 1) {//遍历省份
            val cityList = ArrayList<String>();//该省的城市列表（第二级）
            val province_AreaList = ArrayList<ArrayList<String>>();//该省的所有地区列表（第三极）
            for (c in 0..jsonBean[i].getCityList().size - 1) {//遍历该省份的所有城市
                val cityName = jsonBean[i].getCityList()[c].getName();
                cityList.add(cityName);//添加城市

                val city_AreaList = ArrayList<String>();//该城市的所有地区列表

                city_AreaList.addAll(jsonBean[i].getCityList()[c].getArea());
                province_AreaList.add(city_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(cityList);

            /**
             * 添加地区数据
             */
            options3Items.add(province_AreaList);
        }
    }
    /**
     * 定位服务（GPS或网络定位）是否开启
     */

    fun isOPen(): Boolean {
        // Returns true when either the GPS or the network provider is enabled.
        val locationManager : LocationManager = getSystemService(Context.LOCATION_SERVICE)as LocationManager
        // 通过GPS卫星定位
        val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 通过WLAN或移动网络确定的位置
        val network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }

        return false;
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled. The PictureSelector result is fetched and discarded.
        when (resultCode) {
            Activity.RESULT_OK -> {
                PictureSelector.obtainMultipleResult(data)
                when (requestCode) {
                    112 -> {
                        // Request 112 must return the extras lat, lng and ade; if any is missing,
                        // !! throws a NullPointerException.
                        latitude = data?.getStringExtra("lat")!!
                        longitude = data?.getStringExtra("lng")!!
                        val ade = data?.getStringExtra("ade")
                        address.setText(ade!!)
                    }

                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * Camera and storage permission group, separate from the location group below.
     */
    internal var permission = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    internal var permission2 = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )
}
