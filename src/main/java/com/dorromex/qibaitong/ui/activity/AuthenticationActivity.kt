/*
 * Runs the company certification form: the existing record and the industry choices come back from
 * the presenter, and the user's edits go back out as one submit request. initData requests the
 * saved record through getData2; setData2 fills the fields and also sets the shared aid, head_pic,
 * lat and lng. The industry list comes through getData4 and setData4 into list2, which the
 * industry picker reads. The region comes from AddressDialog2Activity (request 99), the address
 * and coordinates from LocationActivity (112), and the license image from the picker; the image is
 * uploaded and its URL kept in head_pic. The commit handler reads all of this state and sends it
 * through getData.
 */
package com.dorromex.qibaitong.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.LocationManager
import android.widget.Toast

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.google.gson.Gson
import com.dorromex.qibaitong.App
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.baidumap.LocationActivity
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.JsonBean
import com.dorromex.qibaitong.bean.RZBean
import com.dorromex.qibaitong.http.UriConstant
import com.dorromex.qibaitong.mvp.contract.AuthenticationContract
import com.dorromex.qibaitong.mvp.presenter.AuthenticationPresenter
import com.dorromex.qibaitong.util.GetJsonDataUtil
import com.dorromex.qibaitong.util.LoginUtils
import com.dorromex.qibaitong.util.TimeCallBack
import com.dorromex.qibaitong.util.TimeCheckUtils
import com.dorromex.qibaitong.util.XImage
import com.dorromex.qibaitong.util.eventBus.Event
import com.dorromex.qibaitong.util.eventBus.OSSOperUtils2
import com.dorromex.qibaitong.util.eventBus.OssCallBack2
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.permissions.RxPermissions
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_authentication.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast
import org.json.JSONArray

class AuthenticationActivity : BaseActivity(),AuthenticationContract.View {

    /**
     * A successful submit posts Event(UriConstant.ME) on the default EventBus and then closes this screen.
     */
    override fun setData(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        EventBus.getDefault().post(Event(UriConstant.ME))
        finish()
    }

    /**
     * Overwrites aid, head_pic, lat and lng as well as the text fields, so the submit then reuses
     * these values unless the user changes them; lat and lng set from App in initData are replaced
     * if this runs after them.
     */
    override fun setData2(info: RZBean) {
        name2.setText(info.name)
        link_man2.setText(info.link_man)
        link_phone2.setText(info.link_phone)
        region2.setText(info.region)
        industry2.setText(info.industry)
        addr2.setText(info.addr)
        establish_time2.setText(info.establish_time)
        product2.setText(info.product)
        legal_person2.setText(info.legal_person)
        production_status2.setText(info.production_status)
        head_pic=info.license_pic
        XImage.loadImage(head,head_pic,1)
        lng=info.lng
        lat=info.lat
        aid=info.aid
    }
    /**
     * Filled only by setData2; the submit sends it only when it is not blank, so a form with no
     * loaded record posts without an aid key.
     */
    var aid="";

    /**
     * Replaces the whole list that the industry picker shows; until this runs, the picker gets an
     * empty list.
     */
    override fun setData4(info: ArrayList<String>) {
        list2=info
    }

    private val mPresenter by lazy { AuthenticationPresenter(this) }

    /**
     * The lazy presenter is created here, when the activity is constructed, and is attached to
     * this view; onDestroy detaches it.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_authentication
    }

    var list2= arrayListOf<String>()


    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "企业认证"



    }
    var lng=""
    var lat=""
    private var options1Items = java.util.ArrayList<JsonBean>()
    private val options2Items = java.util.ArrayList<java.util.ArrayList<String>>()
    private val options3Items = java.util.ArrayList<java.util.ArrayList<java.util.ArrayList<String>>>()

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


    /**
     * Parses a JSON array of objects into JsonBean items one at a time; if any element fails, the
     * exception is printed and the items parsed before it are still returned, so malformed input
     * gives a partial or empty list rather than an error.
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


    /**
     * Builds a three-level picker over options1Items, options2Items and options3Items and writes
     * the chosen names, joined with no separator, into region2.
     */
    private fun showPickerView() {// 弹出选择器
        val pvOptions = OptionsPickerBuilder(this,
                OnOptionsSelectListener { options1, options2, options3, v ->
                    //返回的分别是三个级别的选中位置
                    val tx = (if (options1Items.size > 0)
                        options1Items[options1].getPickerViewText()
                    else
                        "") + (if (options2Items.size > 0 && options2Items[options1].size > 0)
                        options2Items[options1][options2]
                    else
                        "") + (if (options2Items.size > 0 && options3Items[options1].size > 0 && options3Items[options1][options2].size > 0)
                        options3Items[options1][options2][options3]
                    else
                        "")

                    region2.text=tx
                })

                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build<Any>()

        // The lists are passed as copies made by toList, so changes made to the fields after this
        // call do not reach the open picker.
        pvOptions.setPicker(options1Items.toList(), options2Items.toList(), options3Items.toList())
        pvOptions.show()
    }
    /**
     * Fills three parallel lists from province.json, with one entry per province: options2Items[i]
     * holds the city names of province i, and options3Items[i][c] holds the area names of city c
     * in that province.
     */
    private fun initJsonData() {//解析数据

        val JsonData = GetJsonDataUtil().getJson(this, "province.json")//读取 province.json 数据

        val jsonBean = parseData(JsonData)//用Gson 转成实体

        /**
         * 添加省份数据
         */
        options1Items = jsonBean


        // For example, a province with two cities adds a two-element list to options2Items and a
        // two-element list of area lists to options3Items, which keeps the indices the picker
        // hands back aligned.
        for (i in jsonBean.indices) {//遍历省份

            val cityList = java.util.ArrayList<String>()//该省的城市列表（第二级）
            val province_AreaList = java.util.ArrayList<java.util.ArrayList<String>>()//该省的所有地区列表（第三级）


            for (c in 0 until jsonBean[i].cityList.size) {//遍历该省份的所有城市


                cityList.add(jsonBean[i].cityList[c].name)//添加城市

                val city_AreaList = java.util.ArrayList<String>()//该城市的所有地区列表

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

    /**
     * Sends the token as null when LoginUtils has no user.
     */
    override fun initData() {
        val params=HttpParams()
        params.put("token",LoginUtils.getUser()?.token)
        mPresenter.getData2("Api/ApplyCompany/my_company", params)
        getHang()
        industry2.onClick{
            // The lambda reads list2 when it is clicked, so it gets whatever setData4 stored most
            // recently.
            TimeCheckUtils.newInstance().getChoose(this@AuthenticationActivity, list2, industry2, object : TimeCallBack {
                override fun onSuccess(s: String) {

                }
            })

        }
        addr3.onClick{
            val rxPermission = RxPermissions(this@AuthenticationActivity)
            // Location permissions must all be granted before LocationActivity opens; its result
            // comes back to onActivityResult under request code 112.
            rxPermission.request(*permission2)
                    .subscribe {
                        if (it)
                            startActivityForResult<LocationActivity>(112)
                        else
                            toast("请开启权限")
                    }

        }
        initJsonData()
        // Starts with the coordinates held by App; a later setData2 or a location result replaces
        // them.
        val app=applicationContext as App
        lat=app.lat
        lng=app.lng
        // Every value is read at the moment of the click, so the request carries the current text
        // of each field plus aid, head_pic, lat and lng as they stand then.
        commit.onClick {
            val name=name2.text.toString();
            val relation_name=link_man2.text.toString();
            val contact_phone=link_phone2.text.toString()
            val city2=region2.text.toString()
            val industry=industry2.text.toString();
            val address=addr2.text.toString();
            val create_time=establish_time2.text.toString();
            val business=product2.text.toString();
            val legal_person=legal_person2.text.toString();
            val status=production_status2.text.toString();
            val params2=HttpParams()
            params2.put("token",LoginUtils.getUser()?.token)
            params2.put("name",name)
            if (!aid.isNullOrBlank())
                params2.put("aid",aid)
            params2.put("link_man",relation_name)
            params2.put("link_phone",contact_phone)
            params2.put("region",city2)
            params2.put("addr",address)
            params2.put("industry",industry)
            params2.put("establish_time",create_time)
            params2.put("product",business)
            params2.put("license_pic",head_pic)
            params2.put("legal_person",legal_person)
            params2.put("production_status",status)
            params2.put("lng",lng)
            params2.put("lat",lat)
            mPresenter.getData("Api/ApplyCompany/apply_company", params2)

        }
    }
    /**
     * Asks for the industry options; the reply arrives through setData4.
     */
    private fun getHang(){
        val params=HttpParams()
        params.put("token",LoginUtils.getUser()?.token)
        mPresenter.getData4("Api/Public/serive_set", params)
    }

    override fun start() {
        // The address dialog returns its selection to onActivityResult under request code 99.
        region2.onClick {
            hideKeyboard(this@AuthenticationActivity)
            startActivityForResult<AddressDialog2Activity>(99)
        }
        head.onClick {
            hideKeyboard(this@AuthenticationActivity)
            getImage()
        }
        establish_time2.onClick {
            hideKeyboard(this@AuthenticationActivity)
            TimeCheckUtils.newInstance().getTime(this@AuthenticationActivity, object : TimeCallBack {
                override fun onSuccess(s: String) {
                    establish_time2.text=s
                }
            })
        }
    }
    /**
     * Camera and storage permissions, requested before an image is picked.
     */
    internal var permission= arrayOf(
            android.Manifest.permission.CAMERA
            , android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    internal var permission2= arrayOf(
            android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION)
    /**
     * Opens the image picker only when every permission is granted and isOPen reports a location
     * provider enabled; otherwise it shows a toast and does nothing else.
     */
    private fun getImage() {
        val rxPermission = RxPermissions(this)
        rxPermission.request(*permission)
                .subscribe {
                    if (it) {
                        if (isOPen()) {
                            hideKeyboard(this@AuthenticationActivity)
                            XImage.getImage(1, this@AuthenticationActivity)
                        } else
                            toast("请打开GPS")
                    } else
                        toast("请开启权限")
                }
    }
    /**
     * Returns true when either the GPS provider or the network provider is enabled.
     */
    fun isOPen():Boolean{
        val locationManager= getSystemService(Context.LOCATION_SERVICE) as LocationManager
        var gps=locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        var network=locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        if (gps||network)
            return true
        return false
    }
    /**
     * Filled from the address dialog result; cz_name is appended last to the region text.
     */
    var cz_code=""
    var cz_id=""
    var cz_name=""
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 99 is handled before the RESULT_OK check, so a non-null result is applied
        // whatever the result code is; each extra is force-unwrapped, so a missing key throws.
        if (data!=null&&requestCode==99){
            country_type=data.getStringExtra("country_type")!!
            province=data.getStringExtra("province")!!
            province_id=data.getStringExtra("province_id")!!
            province_code=data.getStringExtra("province_code")!!
            city_code=data.getStringExtra("city_code")!!
            district_code=data.getStringExtra("district_code")!!
            city=data.getStringExtra("city")!!
            city_id=data.getStringExtra("city_id")!!
            district=data.getStringExtra("district")!!
            district_id=data.getStringExtra("district_id")!!
            cz_code=data.getStringExtra("cz_code")!!
            cz_id=data.getStringExtra("cz_id")!!
            cz_name=data.getStringExtra("cz_name")!!
            region2.setText(province+city+district+cz_name)

        }

        // Every branch below this point needs a successful result.
        if (resultCode != Activity.RESULT_OK)
            return
        val list = PictureSelector.obtainMultipleResult(data)
        when (requestCode) {
            PictureConfig.CHOOSE_REQUEST -> {
                dialog_main?.show()
                val listpath = arrayListOf<String>()
                val imagrPath = arrayListOf<String?>()
                // Only compressed items are uploaded; uncompressed ones are skipped and have no
                // key built for them.
                for (k in 0..(list.size - 1)) {
                    if (list[k].isCompressed) {
                        val path = list[k].compressPath
                        var kzm: String? = null
                        if (path != null) {
                            val index = path.lastIndexOf(".")
                            kzm = path.substring(index)
                        }
                        // The key is built from the upload time, the item index and the file
                        // extension; for example, item 0 with compress path /a/b.jpg at time t
                        // becomes "uploads/" + t + "0" + ".jpg".
                        listpath.add("uploads/" + System.currentTimeMillis() + k + kzm)
                        imagrPath.add(path)
                    }
                }
                updateImage(listpath, imagrPath)
            }
            // Takes the coordinates and the address text chosen in LocationActivity and replaces
            // both the App values and the values loaded by setData2.
            112->{
                lat = data?.getStringExtra("lat")!!
                lng = data?.getStringExtra("lng")!!
                addr2.setText(data?.getStringExtra("ade")!!)
            }

        }
    }
    /**
     * Uploads each local path in imagepath under the key at the same index in listpath; on success
     * it turns each key into a URL and shows it in head.
     */
    private fun updateImage(listpath: java.util.ArrayList<String>, imagepath: java.util.ArrayList<String?>) {
        OSSOperUtils2.newInstance(this)
                .putObjectMethod2(listpath, imagepath, object : OssCallBack2 {
                    override fun onSuccess() {
                        dialog_main?.dismiss()
                        runOnUiThread {
                            // head_pic is overwritten on every pass, so when several keys are
                            // uploaded the last one is the URL that the submit sends as
                            // license_pic.
                            listpath.forEach {
                                val imageUrl = com.dorromex.qibaitong.http.UriConstant.url("http://files.storage.example/") + it
                                head_pic=imageUrl
                                XImage.loadImage(head, head_pic,1)
                            }
                        }
                    }

                    override fun onFailure() {
                        runOnUiThread { toast("上传失败") }
                        dialog_main?.dismiss()
                    }

                })

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
    /**
     * Holds the license image URL, set either by setData2 or by a successful upload, and sent as
     * license_pic.
     */
    var head_pic=""
}
