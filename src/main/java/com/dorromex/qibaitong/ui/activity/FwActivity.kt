/*
 * Runs a service-evaluation form where the user picks an evaluator type, a star count, a name,
 * content and up to five photos. Photos come from the picker once permissions are granted, are
 * uploaded to object storage, and their URLs are added to list2. updata rebuilds the shown grid
 * from list2, adding a trailing "add" tile (state 0) while there are fewer than five photos. On
 * commit, the fields and a comma-joined URL string go through the presenter, and its reply is
 * shown as a toast before the screen closes. start must run before updata or the click handlers,
 * because it creates adapter and dialog.
 */
package com.dorromex.qibaitong.ui.activity

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.view.Window
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager

import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.IamgeAdapter
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.VideoBean
import com.dorromex.qibaitong.mvp.contract.FwContract
import com.dorromex.qibaitong.mvp.presenter.FwPresenter
import com.dorromex.qibaitong.util.DrawableUtils
import com.dorromex.qibaitong.util.LoginUtils
import com.dorromex.qibaitong.util.XImage
import com.dorromex.qibaitong.util.eventBus.OSSOperUtils2
import com.dorromex.qibaitong.util.eventBus.OssCallBack2
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.permissions.RxPermissions
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_fw.*

import org.jetbrains.anko.sdk27.coroutines.onClick

class FwActivity : BaseActivity(), FwContract.View {
    /**
     * Called with the presenter's reply; the message is shown and the screen always closes,
     * whatever the text says.
     */
    override fun setData(info: String) {
        val toast = Toast.makeText(this, info, Toast.LENGTH_SHORT)
        toast.show()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    private val mPresenter: FwPresenter by lazy { FwPresenter(this) }

    /**
     * Reading mPresenter here forces the lazy instance to be created during construction, so the
     * view is attached before any lifecycle callback.
     */
    init {
        mPresenter.attachView(this)
    }

    lateinit var adapter: IamgeAdapter
    private fun getImage() {
        val permissions = RxPermissions(this)
        permissions.request(*permission)
                .subscribe { granted ->
                    if (granted) {
                        hideKeyboard(this@FwActivity)
                        // The picker limit keeps the total at five or fewer: with 2 photos already
                        // uploaded, at most 3 more can be chosen.
                        XImage.getImage(5 - list2.size, this@FwActivity)
                    } else {
                        Toast.makeText(this@FwActivity, "请开启权限", Toast.LENGTH_SHORT).show()
                    }
                }
    }

    private fun updateImage(listpath: ArrayList<String>, imagepath: ArrayList<String?>) {
        // listpath and imagepath are parallel lists, so storage key i is paired with local file i.
        OSSOperUtils2.newInstance(this).putObjectMethod2(listpath, imagepath, object : OssCallBack2 {
            override fun onSuccess() {
                if (dialog != null) {
                    dialog!!.dismiss()
                }
                // The display lists and adapter are changed inside runOnUiThread, and the new
                // photos are added in the same order as listpath.
                runOnUiThread {
                    for (path in listpath) {
                        val url = com.dorromex.qibaitong.http.UriConstant.url("http://media-bucket.example/$path")
                        list2.add(VideoBean(1, url))
                    }
                    updata()
                }

            }

            override fun onFailure() {
                // On failure nothing is added to list2, so the grid stays as it was.
                this@FwActivity.runOnUiThread { Toast.makeText(this@FwActivity, "上传失败", Toast.LENGTH_SHORT).show() }
                if (dialog != null) {
                    dialog!!.dismiss()
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val list = PictureSelector.obtainMultipleResult(data)
            when (requestCode) {
                // Only the picker request code is handled; any other result is ignored.
                PictureConfig.CHOOSE_REQUEST -> {
                    dialog?.show()
                    val listpath = ArrayList<String>()
                    val imagepath = ArrayList<String?>()
                    // Only compressed picks are uploaded. The key is "uploads/" + millis + index +
                    // extension: millis 1000, index 2 and ".jpg" give "uploads/10002.jpg".
                    for (i in list.indices) {
                        if (list[i].isCompressed) {
                            val longpath = list[i].compressPath
                            val s = longpath?.substring(longpath.lastIndexOf("."))
                            listpath.add("uploads/" + System.currentTimeMillis() + i + s)
                            imagepath.add(longpath)
                        }
                    }
                    updateImage(listpath, imagepath)
                }
            }
        }
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "服务评价"
    }

    override fun start() {
        dialog = ProgressDialog(this)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        dialog!!.setMessage("上传中...")
        // This state-0 entry is the add tile; photo entries use state 1.
        list.add(VideoBean(0, ""))
        adapter = IamgeAdapter(list)
        rv.layoutManager = GridLayoutManager(this, 3)
        adapter.bindToRecyclerView(rv)
        // Only the add tile opens the picker; tapping a photo tile does nothing.
        adapter.setOnItemClickListener { adapter, _, position ->
            if ((adapter.data[position] as VideoBean).state == 0) {
                getImage()
            }
        }

        adapter.setOnItemChildClickListener { adapter, view, position ->
            OSSOperUtils2.newInstance(this).del(list2[position].image)
            list2.removeAt(position)
            updata()
        }
    }

    /**
     * With 3 photos the grid has 4 items (3 plus the add tile); with 5 photos it has 5 and no add
     * tile.
     */
    fun updata() {
        list.clear()
        if (list2.size < 5) {
            list.addAll(list2)
            list.add(VideoBean(0, ""))
        } else {
            list.addAll(list2)
        }
        adapter.setNewData(list)
    }

    override fun layoutId(): Int = R.layout.activity_fw

    override fun initData() {
        dsf.onClick {
            DrawableUtils.setTextImage(this@FwActivity, R.mipmap.checkbox_s, dsf, 0)
            DrawableUtils.setTextImage(this@FwActivity, R.mipmap.checkbox_n, qiye, 0)
            // type1 is 0 for the dsf option and 1 for qiye, and it is sent as "type".
            type1 = 0
        }
        qiye.onClick {
            DrawableUtils.setTextImage(this@FwActivity, R.mipmap.checkbox_s, qiye, 0)
            DrawableUtils.setTextImage(this@FwActivity, R.mipmap.checkbox_n, dsf, 0)
            type1 = 1
        }
        commit.onClick {
            val name = name.text.toString()
            val content = content.text.toString()
            val params = HttpParams()
            params.put("token", LoginUtils.user?.token)
            params.put("type", type1)
            params.put("name", name)
            params.put("star", star.selectNumber)
            // When there are no photos, "pic" is left out of the request.
            if (list2.size > 0) {
                // comma-separated list of uploaded image URLs
                var pic = ","
                for (it in list2) {
                    pic += it.image + ","
                }
                // Dropping the leading and trailing commas turns ",a,b," into "a,b".
                pic = pic.substring(1, pic.length - 1)
                params.put("pic", pic)
            }
            params.put("content", content)
            mPresenter.getData("Api/ServiceEvaluation/add_service_evaluation", params)
        }
    }

    /**
     * Created in start; shown while photos upload.
     */
    var dialog: ProgressDialog? = null
    var type1 = 0
    /**
     * list is the adapter's data (photos plus any add tile), and list2 holds only the uploaded
     * photos.
     */
    var list = ArrayList<VideoBean>()
    var list2 = ArrayList<VideoBean>()
    internal var permission = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
}
