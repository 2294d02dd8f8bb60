/*
 * Runs a screen where the user fills in a post with contact details, a region, an address, a
 * category, a description and up to five images, then submits it through MyFbPresenter. start()
 * asks the presenter for categories, which arrive in setData2 and feed the category picker, while
 * initView builds the three-level region picker data from "province.json". Images flow from
 * getImage through the picture selector into onActivityResult, are uploaded by updateImage, and
 * are kept in list2, which updata mirrors into the adapter's list with a trailing add tile. The
 * commit click checks the fields in order, builds HttpParams and sends them; setData then shows
 * the reply and closes the screen.
 */
package com.dorromex.qibaitong.ui.activity

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.Window
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.google.gson.Gson
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.IamgeAdapter
import com.dorromex.qibaitong.base.BaseActivity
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
import org.json.JSONArray

class MyFbActivity : BaseActivity(), MyFbContract.View {

    /**
     * Presenter callback after the submit request: shows the returned message and ends the
     * activity.
     */
    override fun setData(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * Keeps the category beans in list4 and appends their names to list3 in the same order, so an
     * index chosen from list3 picks the matching community_cid in list4.
     */
    override fun setData2(info: ArrayList<SortInfoBean>) {
        this.list4 = info
        list4.forEach { list3.add(it.cat_name) }
    }

    /**
     * Built in start() and shown only while images upload.
     */
    private var dialog: ProgressDialog? = null
    var list3 = arrayListOf<String>()
    var list4 = arrayListOf<SortInfoBean>()

    /**
     * The lazy delegate creates the presenter on first use, which is the init block below, so it
     * exists and is attached from construction until onDestroy detaches it.
     */
    private val mPresenter by lazy {
        MyFbPresenter(this)
    }

    init {
        mPresenter.attachView(this)
    }

    /**
     * The region lists are filled here, synchronously, so they are ready before the addr3 click
     * can open the picker.
     */
    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = "我要发布"
        initJsonData()
    }

    /**
     * Three parallel levels: options2Items[p] holds the city names of province p and
     * options3Items[p][c] the area names of city c in that province.
     */
    private var options1Items = ArrayList<JsonBean>()
    private val options2Items = ArrayList<ArrayList<String>>()
    private val options3Items = ArrayList<ArrayList<ArrayList<String>>>()
    /**
     * Set by the region picker; they start empty and are sent with the post as they stand.
     */
    var county = ""
    var city = ""
    var province = ""
    /**
     * Set only by the category picker; the commit check refuses to send while it is blank.
     */
    var community_cid = ""
    var pic = ""
    /**
     * Parses a JSON array element by element with Gson; on any exception it returns the beans
     * parsed so far, possibly none, instead of throwing.
     */
    fun parseData(result: String): ArrayList<JsonBean> {//Gson 解析
        val detail = ArrayList<JsonBean>()
        try {
            val data = JSONArray(result)
            val gson = Gson()
            for (i in 0..data.length() - 1) {
                val entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean::class.java)
                detail.add(entity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return detail
    }

    /**
     * The listener gets one index per level; each level falls back to "" when its list is empty.
     * For province "A", city "B" and area "C" the field shows "ABC", joined with no separator.
     */
    private fun showPickerView() {// 弹出选择器
        val pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            //返回的分别是三个级别的选中位置
            val tx = (if (options1Items.size > 0)
                options1Items[options1].pickerViewText
            else
                "") +
                    (if (options2Items.size > 0 && options2Items[options1].size > 0)
                        options2Items[options1][option2]
                    else
                        "") +
                    (if (options2Items.size > 0 && options3Items[options1].size > 0 && options3Items[options1][option2].size > 0)
                        options3Items[options1][option2][options3]
                    else
                        "")
            // The three parts are also stored separately so the submit can send province, city and
            // county besides the joined region text.
            province = (if (options1Items.size > 0)
                options1Items[options1].pickerViewText
            else
                "")
            city = if (options2Items.size > 0 && options2Items[options1].size > 0)
                options2Items[options1][option2]
            else
                ""
            county = if (options2Items.size > 0 && options3Items[options1].size > 0 && options3Items[options1][option2].size > 0)
                options3Items[options1][option2][options3]
            else
                ""
            // addr3 here is still the TextView; the commit handler later reads this text as the
            // region.
            addr3!!.text = tx
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build<Any>()
        // toList passes copies of the three current lists to the picker.
        pvOptions.setPicker(options1Items.toList(), options2Items.toList(), options3Items.toList())
        pvOptions.show()
    }

    /**
     * Builds the picker levels from the JSON bundled under "province.json", one pass per province,
     * so the three lists stay index-aligned.
     */
    private fun initJsonData() {//解析数据

        var JsonData = GetJsonDataUtil().getJson(this, "province.json")//获取json文件数据

        var jsonBean = parseData(JsonData)//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean

        (0..jsonBean.size - 1).forEach { i ->//遍历省份
            val CityList = arrayListOf<String>()//该省的城市列表（第二级）
            // Entry c of this list belongs to entry c of CityList.
            val Province_AreaList = arrayListOf<ArrayList<String>>()//该省的所有地区列表（第三极）

            (0..jsonBean[i].cityList.size - 1).forEach { c ->//遍历该省份的所有城市
                val CityName = jsonBean[i].cityList[c].name
                CityList.add(CityName)//添加城市
                val City_AreaList = arrayListOf<String>()//该城市的所有地区列表

                // Copies the city's areas into a fresh list for the third level.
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
     * Wires the field listeners and the submit; reading the field values waits until the commit
     * click.
     */
    override fun initData() {
        content.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Shows the current length over 300, e.g. 12 characters gives "12/300".
                content_num.text = "${content.text.toString().length}/300"
            }

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

        })
        addr3.onClick {
            hideKeyboard(this@MyFbActivity)
            showPickerView()
        }
        sort.onClick {
            hideKeyboard(this@MyFbActivity)
            // The callback's string is parsed as an index into list4; for "2" the category becomes
            // list4[2].community_cid.
            TimeCheckUtils.newInstance().getChoose(this@MyFbActivity, list3, sort, object : TimeCallBack {
                override fun onSuccess(time: String) {
                    community_cid = list4[time.toInt()].community_cid
                }

            })

        }
        // Reads every field once, then checks them in a fixed order; the first blank one gets a
        // toast and nothing is sent. The title is not checked.
        commit.onClick {
            val link_man = link_man.text.toString()
            val link_phone = link_phone.text.toString()
            // This local String shadows the addr3 view for the rest of the block.
            val addr3 = addr3.text.toString()
            val addr4 = addr4.text.toString()
            val title = title3.text.toString()
            val content = content.text.toString()
            when {
                link_man.isNullOrBlank() -> Toast.makeText(this@MyFbActivity, "请输入联系人", Toast.LENGTH_SHORT).show()
                link_phone.isNullOrBlank() -> Toast.makeText(this@MyFbActivity, "请输入联系电话", Toast.LENGTH_SHORT).show()
                addr3.isNullOrBlank() -> Toast.makeText(this@MyFbActivity, "请选择选择地区", Toast.LENGTH_SHORT).show()
                addr4.isNullOrBlank() -> Toast.makeText(this@MyFbActivity, "请输入具体地址", Toast.LENGTH_SHORT).show()
                content.isNullOrBlank() -> Toast.makeText(this@MyFbActivity, "简单描述一下信息", Toast.LENGTH_SHORT).show()
                community_cid.isNullOrBlank() -> Toast.makeText(this@MyFbActivity, "选择分类", Toast.LENGTH_SHORT).show()
                else -> {
                    val params = HttpParams()
                    // Sends whatever token the logged-in user has, or null when there is none.
                    params.put("token", LoginUtils.getUser()?.token)
                    params.put("link_man", link_man)
                    params.put("link_phone", link_phone)
                    params.put("region", addr3)//地区
                    params.put("addr", addr4)//详细地址
                    params.put("title", title)
                    params.put("content", content)
                    params.put("province", province)// 省份
                    params.put("city", city)//城市
                    params.put("county", county)//区县
                    // "pic" is sent only when at least one image has been uploaded.
                    if (list2.size > 0) {
                        var joined = ","
                        list2.forEach {
                            joined += it.image + ","
                        }
                        // joined starts with "," and gets each image plus ",", so this strips the
                        // first and last comma. For images a and b, ",a,b," becomes "a,b".
                        val pics = joined.substring(1, joined.length - 1)
                        params.put("pic", pics)//轮播图
                    }
                    params.put("community_cid", community_cid)
                    // The reply arrives in setData, which closes the screen.
                    mPresenter.getData("Api/Community/add_community", params)
                }
            }

        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_my_fb
    }

    /**
     * list is what the grid shows: uploaded images with state 1 plus, while room is left, an add
     * tile with state 0; list2 holds only the uploaded images.
     */
    lateinit var adapter: IamgeAdapter
    var list = arrayListOf<VideoBean>()
    var list2 = arrayListOf<VideoBean>()


    /**
     * Requests the categories, prepares the upload dialog and shows a three-column grid that
     * starts with only the add tile.
     */
    override fun start() {
        val params2 = HttpParams()
        params2.put("token",LoginUtils.getUser()?.token)
        mPresenter.getData2("Api/CommunityCategory/list_community_category",params2)
        dialog = ProgressDialog(this)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        dialog?.setMessage("上传中...")
        list.add(VideoBean(0, ""))
        adapter = IamgeAdapter(list)
        rv.layoutManager = GridLayoutManager(this, 3)
        adapter.bindToRecyclerView(rv)
        // Only the add tile opens the image picker; taps on uploaded images do nothing.
        adapter.setOnItemClickListener { _, _, position ->
            //        作品类型：  0等于添加 1图片
            if (adapter.data[position].state == 0) {
                getImage()
            }
        }
        // The position is used as a list2 index, which lines up because the add tile is always
        // last in list; the stored object is deleted, then the grid is rebuilt.
        adapter.setOnItemChildClickListener { _, _, position ->
            OSSOperUtils2.newInstance(this).del(list2[position].image)
            list2.removeAt(position)
            updata()
        }

    }

    /**
     * Handles only a RESULT_OK reply to CHOOSE_REQUEST, and uploads only items that were
     * compressed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val localsList = PictureSelector.obtainMultipleResult(data)
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                dialog?.show()
                var listpath = arrayListOf<String>()
                var imagepath = arrayListOf<String>()
                for (i in 0 until localsList.size) {
                    if (localsList[i].isCompressed) {
                        val path = localsList[i].compressPath
                        // 获取文件扩展名
                        var extension: String? = null
                        if (null != path) {
                            val idx = path.lastIndexOf(".")
                            extension = path.substring(idx)
                        }
                        // Key is "uploads/" + time in milliseconds + loop index + extension, e.g.
                        // index 1 and path "x.jpg" give "uploads/<millis>1.jpg"; the index keeps
                        // keys in one batch distinct even if the time is the same.
                        listpath.add("uploads/" + System.currentTimeMillis() + i + extension)
                        imagepath.add(path)
                    }
                }
                // listpath[i] is the key for the local file imagepath[i].
                updateImage(listpath, imagepath)
            }
        }
    }

    /**
     * Uploads each local file under its paired key; on success it adds one state-1 bean per key
     * with the built URL and rebuilds the grid on the UI thread.
     */
    private fun updateImage(listpath: ArrayList<String>, imagepath: ArrayList<String>) {
        OSSOperUtils2.newInstance(this)
                .putObjectMethod2(listpath, imagepath, object : OssCallBack2 {
                    override fun onSuccess() {
                        dialog?.dismiss()
                        runOnUiThread {
                            listpath.forEach { list2.add(VideoBean(1, com.dorromex.qibaitong.http.UriConstant.url("http://oss-bucket.example/${it}"))) }
                            updata()
                        }
                    }

                    // The dialog is dismissed either way, so a failed batch leaves list2
                    // unchanged.
                    override fun onFailure() {
                        runOnUiThread { Toast.makeText(this@MyFbActivity, "上传失败", Toast.LENGTH_SHORT).show() }
                        dialog?.dismiss()
                    }
                })
    }

    /**
     * Asks for all three permissions together; when granted, the picker may return at most 5 minus
     * the uploaded count, e.g. 3 when 2 are uploaded.
     */
    private fun getImage() {
        val mRxPermission = RxPermissions(this)
        mRxPermission.request(*permission)
                .subscribe { aBoolean ->
                    if (aBoolean!!) {
                        hideKeyboard(this)
                        XImage.getImage(5 - list2.size, this)
                    } else {
                        Toast.makeText(this, "请开启权限", Toast.LENGTH_SHORT).show()
                    }
                }
    }

    internal var permission = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)


    /**
     * Rebuilds list from list2 and appends the add tile only below five images, e.g. with 5 images
     * no tile is shown, which caps the count at five.
     */
    private fun updata() {
        list.clear()
        if (list2.size < 5) {
            list.addAll(list2)
            list.add(VideoBean(0, ""))
        } else {
            list.addAll(list2)
        }
        adapter.setNewData(list)
    }

    /**
     * Detaches the presenter so later callbacks are not delivered to this finished activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
