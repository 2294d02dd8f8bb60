/*
 * Loads and edits the user's profile. getInfo fetches the personal data with the login token, and
 * setData fills the avatar, name and mobile. Tapping the avatar asks for camera and storage
 * permissions and opens the picker. The compressed picks are uploaded through OSSOperUtils2, and
 * the resulting public URL is kept in head_pic. The commit button sends the token plus any
 * non-blank avatar URL and name to the edit endpoint. setData2 then shows the reply and closes the
 * screen. head_pic is the state shared by the upload callback, setData and the commit handler.
 */
package com.dorromex.qibaitong.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent

import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.MyBeanHome
import com.dorromex.qibaitong.mvp.contract.MyInfoContract
import com.dorromex.qibaitong.mvp.presenter.MyInfoPresenter
import com.dorromex.qibaitong.util.LoginUtils
import com.dorromex.qibaitong.util.XImage
import com.dorromex.qibaitong.util.eventBus.OSSOperUtils2
import com.dorromex.qibaitong.util.eventBus.OssCallBack2
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.permissions.RxPermissions
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_my_info.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.toast

class MyInfoActivity : BaseActivity(), MyInfoContract.View {
    private val mPresenter: MyInfoPresenter by lazy { MyInfoPresenter(this) }
    /**
     * These are requested together in getImage, and the picker opens only when the granted flag is
     * true.
     */
    internal var permission = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * This stays empty until an upload succeeds, and then holds the public URL of the uploaded
     * avatar.
     */
    var head_pic=""
    override fun setData(info: MyBeanHome) {
        // A reload (onRestart) keeps a picked avatar and a name already in the field.
        if (head_pic.isBlank()) XImage.headImage(head,info.head_pic,1)
        if (name.text.isEmpty()) name.setText(info.user_name)
        // Unlike the avatar and the name, the mobile number is overwritten on every load.
        dyh.text=info.mobile
    }

    /**
     * This receives the reply to the edit request, shows it and closes the screen.
     */
    override fun setData2(info: String) {
        toast(info)
        finish()
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text="个人资料"
        tv_right.text="保存"
    }

    override fun initData() {
        getInfo()
    }

    fun getInfo() {
        val params = HttpParams()
        // The token comes from the stored user, so it is null when no user is stored.
        params.put("token",LoginUtils.getUser()?.token)
        mPresenter.getData("Api/User/personal_center", params)
    }

    override fun start() {
        commit.onClick {
            hideKeyboard(this@MyInfoActivity)
            val s = name.text.toString()
            val params = HttpParams()
            params.put("token",LoginUtils.getUser()?.token)
            // Blank fields are left out of the request rather than sent as empty values.
            if(head_pic.isNotBlank())
                params.put("head_pic",head_pic)
            if(s.isNotBlank())
                params.put("user_name",s)
            mPresenter.getData2("Api/User/edit_personal_data", params)
        }
        head.onClick {
            getImage()
        }
    }
    /**
     * Reloads the profile whenever the activity returns after being stopped; setData keeps the
     * user's edits.
     */
    override fun onRestart() {
        super.onRestart()
        getInfo()
    }

    private fun getImage() {
        val permissions = RxPermissions(this)
        permissions.request(*permission).subscribe { granted ->
            if (granted) {
                hideKeyboard(this)
                XImage.getImage(1, this)
            } else {
                // Oups permission denied
                toast("请开启权限")
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK, such as a cancelled pick, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            val list = PictureSelector.obtainMultipleResult(data)
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST->{
                    dialog_main?.show()
                    val listpath = ArrayList<String>()
                    val imagepath = ArrayList<String>()
                    // Only compressed entries are kept, so the two lists stay index-aligned and
                    // may both be empty.
                    for (i in list.indices) {
                        if (list[i].isCompressed) {
                            val compressPath = list[i].compressPath
                            // The key keeps the file extension and adds the time and the index.
                            // For example, with a path "/a/b.jpg", a time of 1234 and index 0, the
                            // key is "uploads/12340.jpg".
                            val s = compressPath?.substring(compressPath.lastIndexOf("."))
                            listpath.add("uploads/" + (System.currentTimeMillis().toString() + i) + s)
                            imagepath.add(compressPath)
                        }
                    }
                    updateImage(listpath, imagepath)
                }
            }
        }
    }
    private fun updateImage(
            listpath: ArrayList<String>,
            imagepath: ArrayList<String>
    ) {
        // The upload callbacks may arrive off the main thread, so view updates are posted with
        // runOnUiThread.
        OSSOperUtils2.newInstance(this).putObjectMethod2(listpath, imagepath, object : OssCallBack2 {
            override fun onSuccess() {
                dialog_main?.dismiss()
                runOnUiThread {
                    // Public URL of the uploaded object
                    for (s in listpath) {
                        head_pic=com.dorromex.qibaitong.http.UriConstant.url("http://oss-bucket.example/") + s
                        XImage.headImage(head,head_pic,1)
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
     * Attaching in init means the presenter is ready before initData calls getInfo.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int = R.layout.activity_my_info
}
