/*
 * Edits an existing community post. The screen opens prefilled from a serialized FBean passed in
 * the intent, lets the user change contact, region, category, text and up to five pictures, and
 * resubmits everything through MyFbPresenter. Region choices come from a bundled province JSON,
 * flattened into three index-aligned lists for a three-level picker. Categories arrive
 * asynchronously into list3 and list4. New pictures are uploaded to OSS first, and only their
 * resulting URLs enter list2; updata mirrors list2 into the adapter list with a trailing add tile.
 */
package com.dorromex.qibaitong.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.google.gson.Gson
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.IamgeAdapter
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.FBean
import com.dorromex.qibaitong.bean.JsonBean
import com.dorromex.qibaitong.bean.SortInfoBean
import com.dorromex.qibaitong.bean.VideoBean
import com.dorromex.qibaitong.mvp.contract.MyFbContract
import com.dorromex.qibaitong.mvp.presenter.MyFbPresenter
import com.dorromex.qibaitong.util.GetJsonDataUtil
import com.dorromex.qibaitong.util.LoginUtils
import com.dorromex.qibaitong.util.TimeCallBack
import com.dorromex.qibaitong.util.TimeCheckUtils
import com.dorromex.qibaitong.util.XImage
import com.dorromex.qibaitong.util.eventBus.OSSOperUtils2
import com.dorromex.qibaitong.util.eventBus.OssCallBack2
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.permissions.RxPermissions
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_my_fb.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.toast
import org.json.JSONArray

class MyFbActivity2 : BaseActivity(),MyFbContract.View{
    /**
     * Presenter callback for the submit request: it shows whatever message comes back and then
     * closes the screen.
     */
    override fun setData(info: String) {
        Toast.makeText(this@MyFbActivity2, info, Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * list4 keeps the category beans and list3 their names at matching indexes, because the
     * category chooser returns a position that is later used against list4.
     */
    override fun setData2(info: ArrayList<SortInfoBean>) {
        list4 = info
        list4.forEach {
            list3.add(it.cat_name)
        }

    }

    var list3 = ArrayList<String>()
    var list4 = ArrayList<SortInfoBean>()
    private val mPresenter: MyFbPresenter by lazy { MyFbPresenter(this@MyFbActivity2) }

    /**
     * Touching mPresenter here forces its lazy creation while the activity is being constructed,
     * so the view is attached before any lifecycle callback runs.
     */
    init {
        mPresenter.attachView(this@MyFbActivity2)
    }

    lateinit var adapter: IamgeAdapter
    private var dialog: ProgressDialog?=null
    // 省
    private var options1Items = ArrayList<JsonBean>()
    // 市
    private val options2Items = ArrayList<ArrayList<String>>()
    // 区
    private val options3Items = ArrayList<ArrayList<ArrayList<String>>>()
    /**
     * An empty value means no category has been chosen yet; the submit handler refuses to send
     * while it is blank.
     */
    var community_cid = ""
    var pic = ""
    /**
     * The picker writes province, city and county separately here, while addr3 only shows them
     * joined; they start out with the values stored in the post.
     */
    var county = ""
    var city = ""
    var province = ""
    /**
     * The region JSON is parsed during setup so the picker already has its data when addr3 is
     * first tapped.
     */
    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text="我要发布"
        initJsonData()
    }
    /**
     * Converts each array element to a JsonBean one at a time. Any exception stops the loop and
     * returns what was parsed so far: if the third element is malformed, the result holds two
     * beans, and an unparsable string gives an empty list.
     */
    fun parseData(result: String): ArrayList<JsonBean> {//Gson 解析
        val detail = ArrayList<JsonBean>()
        try {
            val data = JSONArray(result)
            val gson = Gson()
            for (i in 0 until data.length()) {
                val entity = gson.fromJson<JsonBean>(data.optJSONObject(i).toString(), JsonBean::class.java)
                detail.add(entity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return detail
    }

    private fun showPickerView() {
        // 条件选择器
        val pvOptions = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                //返回的分别是三个级别的选中位置
                var tx = (if (options1Items.size > 0)
                    options1Items[options1].pickerViewText
                else
                    "")
                // A province with no cities yields an empty city text instead of an index error.
                var txx = (if (options2Items.size > 0 && options2Items[options1].size > 0)
                    options2Items[options1][options2]
                else
                    "")

                // The size test reads options2Items but then indexes options3Items. Both are
                // filled in the same loop, so they always have the same length.
                var txxx = (if (options2Items.size > 0 && options3Items[options1].size > 0 && options3Items[options1][options2].size > 0)
                    options3Items[options1][options2][options3]
                else
                    "")

                // The parts are joined with no separator: province "A", city "B" and area "C"
                // display as "ABC".
                val tx2 = (tx + txx + txxx)
                province=tx
                city=txx
                county=txxx
                addr3.text = tx2
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build<JsonBean>()

        // The lists are parallel. options2Items[i] holds the cities of options1Items[i], and
        // options3Items[i][j] holds the areas of city j in that province.
        pvOptions.setPicker(options1Items.toList(), options2Items.toList(), options3Items.toList())//三级选择器
        pvOptions.show()
    }

    private fun initJsonData() {//解析数据

        /**
         * 注意：assets 目录下的Json文件仅供参考，实际使用可自行替换文件
         * 关键逻辑在于循环体
         * */
        val JsonData = GetJsonDataUtil().getJson(this, "province.json")//获取assets目录下的json文件数据

        val jsonBean = parseData(JsonData)//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean

        // For each province, this collects the city names and, per city, its area names. Both are
        // appended in the same order, so the indexes the picker returns line up across all three
        // levels.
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

    override fun initData() {
        // All prefilled fields and the initial picture list come from the FBean stored under the
        // "bean" extra.
        val bean = intent.getSerializableExtra("bean") as FBean
        //监听输入字数
        content.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The counter only displays the current length against 300; for example, 12
                // characters show "12/300".
                content_num.text = "${content.text.toString().length}/300"
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        addr3.onClick {
            hideKeyboard(this@MyFbActivity2)
            showPickerView()
        }
       sort.onClick {
           hideKeyboard(this@MyFbActivity2)
           val instance = TimeCheckUtils.newInstance()
           instance.getChoose(this@MyFbActivity2,list3,sort,object :TimeCallBack{
               override fun onSuccess(data: String) {
               // The chooser reports the selected position as a string, which is parsed and used
               // to index list4, kept aligned with list3 by setData2.
               community_cid = list4[data.toInt()].community_cid
               }
           })
        }

        link_man.setText(bean.link_man)
        link_phone.setText(bean.link_phone)
        content.setText(bean.content)
        addr3.text = bean.region
        addr4.setText(bean.addr)
        title3.setText(bean.title)
        sort.text = bean.cat_name
        // Carrying over the stored category lets the post be resubmitted without choosing a
        // category again.
        community_cid = bean.community_cid
        province = bean.province
        city = bean.city
        county = bean.county
        // Pictures already on the post enter list2 as state 1 entries holding their stored URLs.
        bean.pic_arr.forEach {
            list2.add(VideoBean(1, it))
        }
        // The adapter is bound to list, not list2; updata rebuilds list from list2 after every
        // change.
        adapter = IamgeAdapter(list)
        rv.layoutManager= GridLayoutManager(this,3)
        adapter.bindToRecyclerView(rv)
        updata()
        // Only the state 0 add tile starts picking; tapping an existing picture does nothing.
        adapter.setOnItemClickListener { adapter, view, position ->
            if ((adapter.data[position] as VideoBean).state==0){
                getImage()
            }
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            // A picture of the saved post stays stored: the post points at it until the edit is saved.
            if (list2[position].image !in bean.pic_arr) OSSOperUtils2.newInstance(this@MyFbActivity2).del(list2[position].image)
            // The position maps straight to list2 because list holds list2 in the same order,
            // followed only by the add tile at the end.
            list2.removeAt(position)
            updata()
        }
        // The fields are checked in order and the first missing one is reported; the title is not
        // checked.
        commit.onClick {
          val link_man=link_man.text.toString()
            val link_phone=link_phone.text.toString()
            val region= addr3.text.toString()
            val addr = addr4.text.toString()
            val title = title3.text.toString()
            val content = content.text.toString()
            if (link_man.isNullOrBlank()){
                toast("请输入联系人")
                return@onClick
            }
            if (link_phone.isNullOrBlank()){
                toast("请输入联系电话")
                return@onClick
            }
            if (region.isNullOrBlank()){
                toast("请选择选择地区")
                return@onClick
            }
            if (addr.isNullOrBlank()){
                toast("请输入具体地址")
                return@onClick
            }
            if (content.isNullOrBlank()){
                toast( "简单描述一下信息")
                return@onClick
            }
            if (community_cid.isBlank()){
                toast( "选择分类")
                return@onClick
            }
            val params = HttpParams()
            params.put("token",LoginUtils.getUser()?.token)
            params.put("link_man",link_man)
            params.put("link_phone",link_phone)
            // The cid of the loaded post identifies which post the server should update.
            params.put("cid",bean.cid)
            params.put("region",region)
            params.put("addr",addr)
            params.put("title",title)
            params.put("content",content)
            params.put("province",province)
            params.put("city",city)
            params.put("county",county)
            // The URLs are joined with commas. For images "a" and "b", the string grows to
            // ",a,b,", and trimming its first and last character gives "a,b". With no pictures,
            // the pic parameter is left out entirely.
            if (list2.size>0){
                var pic = ","
                list2.forEach {
                    pic = pic +it.image+","
                }
                pic =pic.substring(1,pic.length-1)
                params.put("pic",pic)
            }
            params.put("community_cid",community_cid)
            mPresenter.getData("Api/Community/add_community",params)

        }
    }
    /**
     * The category list is requested here, and the spinner dialog shown during uploads is prepared
     * here.
     */
    override fun start() {
        val params = HttpParams()
        params.put("token",LoginUtils.getUser()?.token)
        mPresenter.getData2("Api/CommunityCategory/list_community_category",params)
        dialog= ProgressDialog(this)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        dialog?.setMessage("上传中...")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode== RESULT_OK){
            val list = PictureSelector.obtainMultipleResult(data)
            when(requestCode){
                PictureConfig.CHOOSE_REQUEST->{
                    dialog?.show()
                    val listpath=ArrayList<String>()//oss路径
                    val imagepath=ArrayList<String>()//本地路径
                    for (i in list.indices) {
                        // Only results that have a compressed file are uploaded; any other
                        // selected item is skipped.
                        if (list[i].isCompressed){
                            val path = list[i].compressPath
                            var houzhui:String?=null
                            if (path!=null){
                                houzhui =path.substring(path.lastIndexOf("."))}
                            // Each OSS key combines the current milliseconds with the loop index,
                            // so items in one batch get distinct keys even within the same
                            // millisecond. The file extension is taken from the last dot of the
                            // compressed path.
                            listpath.add("uploads/"+System.currentTimeMillis()+i+houzhui)
                            imagepath.add(path)
                        }
                    }
                    updateImage(listpath,imagepath)
                }
            }
        }
    }

    /**
     * Uploads the local files under the parallel OSS keys. On success, each key is turned into a
     * URL through UriConstant.url and appended to list2, and the grid refresh runs on the UI
     * thread.
     */
    private fun updateImage(listpath: ArrayList<String>, imagepath: ArrayList<String>) {
        OSSOperUtils2.newInstance(this)
                .putObjectMethod2(listpath,imagepath,object :OssCallBack2{
                    override fun onSuccess() {
                        dialog?.dismiss()
                        runOnUiThread {

                        listpath.forEach {
                          val image = com.dorromex.qibaitong.http.UriConstant.url("http://media-bucket.oss.example/$it")
                            list2.add(VideoBean(1, image))
                        }
                        updata()
                        }
                        }
                    override fun onFailure() {
                        runOnUiThread {
                            Toast.makeText(this@MyFbActivity2, "上传失败", Toast.LENGTH_SHORT).show()
                        }
                        dialog?.dismiss()
                        }
                })
    }
    @SuppressLint("CheckResult")
    private fun getImage() {
        val permissions = RxPermissions(this)
        permissions.request(*permission)
                .subscribe {
                    if (it){
                        hideKeyboard(this@MyFbActivity2)
                        // Only the remaining slots may be picked: with 3 pictures already in
                        // list2, up to 2 more can be chosen.
                        XImage.getImage(5 - list2.size,this@MyFbActivity2)
                    }else{
                        Toast.makeText(this@MyFbActivity2, "请开启权限", Toast.LENGTH_SHORT).show()
                    }
                }
    }
    internal var permission = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    var list=ArrayList<VideoBean>()
    var list2=ArrayList<VideoBean>()
    /**
     * Caps the grid at five pictures. Below five, an empty state 0 add tile is appended; at five,
     * the tile disappears, so no more can be picked.
     */
    fun updata(){
        list.clear()
        if (list2.size<5){
            list.addAll(list2)
            list.add(VideoBean(0, ""))
        }else{
            list.addAll(list2)
        }
        adapter.setNewData(list)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Detaches the presenter so later callbacks stop reaching the destroyed screen.
        mPresenter.detachView()
    }
    override fun layoutId(): Int {
        return R.layout.activity_my_fb
    }
}
