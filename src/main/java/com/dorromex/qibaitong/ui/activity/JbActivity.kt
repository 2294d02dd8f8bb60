/*
 * Screen for filing a report on a district. The user types a reason, picks up to five images, and
 * submits. start() sets up a progress dialog and a three-column image grid. The grid shows list,
 * while list2 holds the images already uploaded. updata() rebuilds list from list2 and adds an
 * "add" tile while fewer than five images exist. Tapping that tile checks permissions and opens
 * the picker. The picked files go through onActivityResult and updateImage, which uploads them
 * with OSSOperUtils2 and adds their URLs to list2. The commit button sends everything through
 * JbPresenter, whose setData reply ends the screen.
 */
package com.dorromex.qibaitong.ui.activity

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.view.Window
import android.widget.EditText
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.IamgeAdapter
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.VideoBean
import com.dorromex.qibaitong.mvp.contract.JbContract
import com.dorromex.qibaitong.mvp.presenter.JbPresenter
import com.dorromex.qibaitong.util.LoginUtils
import com.dorromex.qibaitong.util.XImage
import com.dorromex.qibaitong.util.eventBus.OSSOperUtils2
import com.dorromex.qibaitong.util.eventBus.OssCallBack2
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.permissions.RxPermissions
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_jb.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class JbActivity : BaseActivity(),JbContract.View{
    /**
     * Presenter callback after the report request: shows the returned message and closes the
     * screen.
     */
    override fun setData(info: String) {
        Toast.makeText(this,info,Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun layoutId(): Int {
        return R.layout.activity_jb
    }
    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text="我要举报"
    }
    private val mPresenter: JbPresenter by lazy { JbPresenter(this) }
    var district_id : String =""
    /**
     * Reading mPresenter here creates the lazy presenter at construction and attaches this view
     * before any lifecycle callback runs.
     */
    init {
        mPresenter.attachView(this)
    }
    override fun initData() {
        // Expects the launching Intent to carry district_id, which is sent unchanged with the
        // report.
        district_id= intent.getStringExtra("district_id")
        commit.onClick {
            var content=findViewById<EditText>(R.id.content).text.toString()
            var params=HttpParams()
            params.put("token",LoginUtils.getUser()?.token)
            params.put("district_id",district_id)
            params.put("report_reason",content)
            if(list2.size>0){
                // Builds a comma-joined list of image URLs. For images a and b, pics grows to
                // ",a,b,", and substring(1, length-1) trims it to "a,b". With no images,
                // report_pic is not sent at all.
                var pics=","
                 list2.forEach {
                     pics+=it.image+","
                 }
                pics=pics.substring(1,pics.length-1)
                params.put("report_pic",pics)
            }
            mPresenter.getData("Api/BusinessDistrict/businessReport",params)
        }
    }
    var dialog: ProgressDialog? = null
    lateinit var adapter:IamgeAdapter
    override fun start() {
        dialog = ProgressDialog(this)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        dialog?.setMessage("上传中...")
        // A VideoBean with state 0 is the "add image" tile, and only this kind of item opens the
        // picker.
        list.add(VideoBean(0,""))
        adapter=IamgeAdapter(list)
        rv.layoutManager= GridLayoutManager(this,3)
        adapter.bindToRecyclerView(rv)
        adapter.setOnItemClickListener { adapter, view, position ->
                var item=adapter.data[position] as VideoBean
            if(item.state==0){
                getImage()
            }
        }
        // Child clicks delete an uploaded image from storage and from list2. Using the same
        // position in list2 works because updata() puts every uploaded image first and the add
        // tile last.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            OSSOperUtils2.newInstance(this).del(list2[position].image)
            list2.removeAt(position)
           updata()
        }
    }
    var list:ArrayList<VideoBean> =ArrayList()
    var list2:ArrayList<VideoBean> =ArrayList()
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // This local list shadows the grid's list field and holds the picker results.
            val list = PictureSelector.obtainMultipleResult(data)
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    dialog?.show()
                    var listpath = ArrayList<String>()
                    var imagepath = ArrayList<String>()
                    // Only compressed results are uploaded. Each remote key is "uploads/" +
                    // current millis + index + the file extension, so photo.jpg at index 2 becomes
                    // "uploads/<millis>2.jpg".
                    for (i in 0..list.size-1){
                        if(list[i].isCompressed){
                            imagepath.add(list[i].compressPath)
                            listpath.add("uploads/" + System.currentTimeMillis() + i + list[i].compressPath?.let {
                                it.substring(
                                    it.lastIndexOf(
                                        "."
                                    )
                                )
                            })

                        }
                    }
                    updateImage(listpath,imagepath)
                }
            }
        }
    }
    internal var permission = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * listpath (remote keys) and imagepath (local files) are matched by index. On success, each
     * key is turned into a full URL and appended to list2 on the UI thread.
     */
    private fun updateImage(listpath:ArrayList<String>, imagepath:ArrayList<String>){
        OSSOperUtils2.newInstance(this).putObjectMethod2(listpath,imagepath,object : OssCallBack2 {
            override fun onSuccess() {
                dialog?.dismiss()
                runOnUiThread {
                    listpath.forEach {
                        list2.add(VideoBean(1,com.dorromex.qibaitong.http.UriConstant.url("http://images.example/")+it))
                    }
                    updata()
                }
            }
            override fun onFailure() {
                runOnUiThread {
                    Toast.makeText(this@JbActivity,"上传失败",Toast.LENGTH_SHORT).show()
                }
                dialog?.dismiss()
            }
        })
    }
    private fun getImage(){
        val permissions =  RxPermissions (this)
        permissions.request(*permission)
            .subscribe { granted ->
                if (granted) {
                    hideKeyboard(this)
                    // Limits the picker to 5 - list2.size so the total never goes above five. For
                    // example, with three uploaded images, at most two more can be picked.
                    XImage.getImage(5-list2.size,this)
                } else { // 未获取权限
                    Toast.makeText(this,"请开启权限", Toast.LENGTH_SHORT).show()
                }
            }
    }

    /**
     * Rebuilds list from list2. The add tile is shown only while fewer than five images exist, so
     * a full grid has no picker entry.
     */
    internal fun updata(){
        list.clear()
        if(list2.size<5){
            list.addAll(list2)
            list.add(VideoBean(0,""))
        }else{
            list.addAll(list2)
        }
        adapter.setNewData(list)
    }

    /**
     * Detaches the view so presenter callbacks do not reach a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
