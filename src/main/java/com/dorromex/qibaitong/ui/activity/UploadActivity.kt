/*
 * Lets the user pick one file, either an image through the picture selector or any file through
 * the system chooser, shows its name, then uploads it to object storage and registers it with the
 * server. path and prefix are the shared state: onActivityResult sets them, and the commit button
 * and updateImage read them. The flow runs from the add button to the chooser overlay, through a
 * permission request, to a picker. From there it goes to onActivityResult, then commit, then
 * OSSOperUtils2 upload, then a presenter request, and finally to setData, which closes the screen.
 */
package com.dorromex.qibaitong.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.mvp.contract.UploadContract
import com.dorromex.qibaitong.mvp.presenter.UploadPresenter
import com.dorromex.qibaitong.util.GetFilePathFromUri
import com.dorromex.qibaitong.util.XImage
import com.dorromex.qibaitong.util.eventBus.OSSOperUtils2
import com.dorromex.qibaitong.util.eventBus.OssCallBack2
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.permissions.RxPermissions
import com.lzy.okgo.model.HttpParams
import com.dorromex.qibaitong.util.LoginUtils
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.toast

class UploadActivity : BaseActivity(),UploadContract.View {
    /**
     * Created lazily, but the init block touches it, so the presenter exists as soon as the
     * activity is constructed.
     */
    private val mPresenter: UploadPresenter by lazy { UploadPresenter(this) }

    init {
        // Pairs with detachView in onDestroy.
        mPresenter.attachView(this)
    }

    /**
     * Receives the presenter's result message: it dismisses the progress dialog, shows the message
     * and closes the activity.
     */
    override fun setData(info: String) {
        dialog_main?.dismiss()
        toast(info)
        finish()
    }
    /**
     * Document type taken from the launching intent and sent as the "type" parameter of every
     * create request.
     */
    var type2 = "0"
    override fun layoutId(): Int {
        return R.layout.activity_upload
    }

    override fun initView() {
        val ivLeft=find<ImageView>(R.id.iv_left)
        ivLeft.onClick {
            finish()
        }
        val title=find<TextView>(R.id.tv_title)
        title.text="上传文件"
    }

    override fun initData() {
        type2 = intent.getStringExtra("type")

    }

    override fun start() {
        // The dialog layout is an overlay holding the image, file and cancel options; tapping its
        // background hides it again.
        val dialog=find<ConstraintLayout>(R.id.dialog)
        dialog.onClick {
            find<ConstraintLayout>(R.id.dialog).visibility= View.GONE
        }
        val ll=find<LinearLayout>(R.id.ll)
        ll.onClick {

        }
        val image=find<TextView>(R.id.iamge)
        image.onClick {
            // Permissions are requested here and again inside getImage, so the picker opens only
            // after both grants succeed.
            RxPermissions(this@UploadActivity).request(*permission)
                .subscribe { granted ->
                    if (granted) {
                        getImage()
                    } else {
                        toast("请开启权限")
                    }
                }
        }
        val cancel=find<TextView>(R.id.cancle)
        cancel.onClick {
            find<ConstraintLayout>(R.id.dialog).visibility= View.GONE
        }
        val phone=find<TextView>(R.id.phone)
        phone.onClick {
            RxPermissions(this@UploadActivity).request(*permission)
                .subscribe { granted ->
                    if (granted) {
                        // Opens the system chooser, whose result comes back under request code 3.
                        showFileChooser()
                    } else {
                        toast("请开启权限")
                    }
                }
        }
        val commit=find<TextView>(R.id.commit)
        commit.onClick {
            if (dialog_main != null) dialog_main!!.show()
            val list=ArrayList<String>()
            val list1=ArrayList<String>()
            // The object key is "uploads/" plus the current millis plus the file name, e.g. millis
            // 1234 and prefix "a.pdf" give "uploads/1234a.pdf". The key list and the local-path
            // list are parallel and hold one entry each.
            list.add("uploads/"+System.currentTimeMillis()+prefix)
            list1.add(path)
            updateImage(list,list1)
        }
        val del=find<ImageView>(R.id.del)
        del.onClick {
            // Only the display is reset; path and prefix keep their values, so a later commit
            // still uses the last picked file.
            find<TextView>(R.id.name).visibility=View.GONE
            find<TextView>(R.id.name2).visibility=View.VISIBLE
            find<ImageView>(R.id.del).visibility=View.GONE
        }
        val add=find<ImageView>(R.id.add)
        add.onClick {
            find<ConstraintLayout>(R.id.dialog).visibility= View.VISIBLE
        }
    }
    /**
     * Camera and storage permissions shared by both the image and file paths.
     */
    internal var permission = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    fun getImage() {
        val permissions = RxPermissions(this)
        permissions.request(*permission)
            .subscribe { granted ->
                if (granted) {
                    hideKeyboard(this)
                    XImage.getImage(1,this)
                } else {
                    toast("请开启权限")

                }
            }
    }
    fun showFileChooser() {
        // Any MIME type that can be opened as a stream is offered; request code 3 matches the
        // branch in onActivityResult.
        val intent = Intent(Intent.ACTION_GET_CONTENT) //创建一个Act.GET_CONTENT
        intent.type = "*/*"  //intent的type属性为*/*
        intent.addCategory(Intent.CATEGORY_OPENABLE)//intent的category属性为CATEGORY_OPENABLE
        startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), 3)
    }

    /**
     * prefix holds the bare file name and path the local absolute path of the picked file.
     */
    var prefix=""
    var path=""
    override fun onActivityResult(requestCode:Int, resultCode:Int, data:Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            // Parsed for every OK result, including the file chooser's, but read only in the
            // picture selector branch.
            val selectList = PictureSelector.obtainMultipleResult(data)
            when(requestCode) {
                // result of the picture selector
                PictureConfig.CHOOSE_REQUEST -> {
                    val size = selectList.size
                    for (i in 0 until size) {
                        // Only compressed items are taken. If several qualify, each overwrites
                        // path and prefix, so the last one wins.
                        if (selectList[i].isCompressed) {
                            path = selectList[i].compressPath
                            val i= path.lastIndexOf("/")
                            // For "/sdcard/a.jpg", lastIndexOf gives the final slash, substring(i)
                            // gives "/a.jpg" and substring(1) gives "a.jpg".
                            prefix= path.substring(i)
                            prefix=prefix.substring(1)
                            find<ImageView>(R.id.add).setImageResource(R.mipmap.icon_document)
                            find<TextView>(R.id.name).text=prefix
                            find<TextView>(R.id.name).visibility=View.VISIBLE
                            find<TextView>(R.id.name2).visibility=View.GONE
                            find<ImageView>(R.id.del).visibility=View.VISIBLE
                            find<ConstraintLayout>(R.id.dialog).visibility=View.GONE

                        }
                    }
                }
            }
        }
        // The file chooser's result is handled outside the when, since request code 3 is not a
        // picture selector constant.
        if(requestCode==3&&resultCode== Activity.RESULT_OK){
            val uri=data!!.data
            // Turns the content URI into a file system path so the uploader can read the file and
            // the name can be cut from it.
            path=GetFilePathFromUri.getFileAbsolutePath(this,uri)
            val i= path.lastIndexOf("/")
            prefix= path.substring(i)
            prefix=prefix.substring(1)
            find<ImageView>(R.id.add).setImageResource(R.mipmap.icon_document)
            find<TextView>(R.id.name).text=prefix
            find<TextView>(R.id.name).visibility= View.VISIBLE
            find<TextView>(R.id.name2).visibility= View.GONE
            find<ImageView>(R.id.del).visibility= View.VISIBLE
            find<ConstraintLayout>(R.id.dialog).visibility= View.GONE
        }
    }




    private fun updateImage(listpath: ArrayList<String>,imagepath: ArrayList<String>) {
        // Uploads each local path under the key at the same index, then reports success or failure
        // through the callback.
        OSSOperUtils2.newInstance(this).putObjectMethod2(listpath,imagepath, object : OssCallBack2 {
            override fun onSuccess() {
                dialog_main?.dismiss()
                runOnUiThread {
                    // Sends one create request per uploaded key, carrying the token, type, name
                    // and public URL built from the key; the reply reaches setData.
                    listpath.forEach {
                        val url = com.dorromex.qibaitong.http.UriConstant.url("http://files.example/$it")
                        val params = HttpParams()
                        params.put("token",LoginUtils.getUser()?.token)
                        params.put("type",type2)
                        params.put("name",prefix)
                        params.put("url",url)
                        mPresenter.getData("Api/Documents/create_documents", params)
                    }
                }
            }
            override fun onFailure() {

                runOnUiThread {
                    toast("上传失败")
                }
                // The progress dialog is dismissed whether or not the toast has run yet.
                dialog_main?.dismiss()
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
