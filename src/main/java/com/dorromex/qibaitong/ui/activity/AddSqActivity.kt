/*
 * Lets the user pick an avatar image, upload it, and then create a public chat group whose details
 * are also saved to the server. Tapping the avatar asks for camera and storage permissions and
 * opens the picker. The picked image is uploaded through OSSOperUtils2, which sets pic to its
 * public URL. Commit checks name, description and pic, creates an open-join group through the
 * Hyphenate client, and then sends the new group id to the presenter. setData shows the
 * presenter's message and closes the screen, so the image upload has to finish before a commit can
 * pass the checks.
 */
package com.dorromex.qibaitong.ui.activity

import android.content.Intent
import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.EMGroup
import com.hyphenate.chat.EMGroupManager
import com.hyphenate.chat.EMGroupOptions
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.huanxin.DemoHelper
import com.dorromex.qibaitong.mvp.contract.AddSqContract
import com.dorromex.qibaitong.mvp.presenter.AddSqPresenter
import com.dorromex.qibaitong.util.LoginUtils
import com.dorromex.qibaitong.util.XImage
import com.dorromex.qibaitong.util.eventBus.OSSOperUtils2
import com.dorromex.qibaitong.util.eventBus.OssCallBack2
import com.lzy.okgo.model.HttpParams
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.permissions.RxPermissions
import kotlinx.android.synthetic.main.activity_add_sq.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.toast

class AddSqActivity : BaseActivity(),AddSqContract.View {

    /**
     * Made on first use; the init block below touches it while the activity is being built, so it
     * is created and given this view at that point.
     */
    private val mPresenter by lazy { AddSqPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    /**
     * Full public URL of the last uploaded avatar; while it is empty, commit stops with a toast.
     */
    var pic = ""
    var group_id=""

    override fun setData(info: String) {
        toast(info)
        finish()
    }

    var bid=""

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text="创建商圈"
    }

    override fun initData() {
        head.onClick {
            getImage()
        }

        commit.onClick {
            // The initializer cannot refer to the variable it declares, so name and desc on the
            // right side are still the layout's views.
            var name:String=name.text.toString()
            var desc:String=desc.text.toString()
            if (name.isBlank()){
                toast("群名称不能为空")
                return@onClick
            }

            if (desc.isBlank()){
                toast("群名描述不能为空")
                return@onClick
            }

            if (pic.isBlank()){
                toast("群名头像不能为空")
                return@onClick
            }
            val options = EMGroupOptions()
            options.maxUsers = Integer.MAX_VALUE

            options.style = EMGroupManager.EMGroupStyle.EMGroupStylePublicOpenJoin
            // str is an empty array, so the group starts with no invited members. The callbacks
            // may run off the main thread, which is why both hop back with runOnUiThread before
            // using views or the presenter.
            DemoHelper.getInstance().getEMClient().groupManager().asyncCreateGroup(name,desc,str,"",options,object : EMValueCallBack<EMGroup> {
                override fun onSuccess(value: EMGroup?) {
                    group_id=value?.groupId!!
                    runOnUiThread(java.lang.Runnable {
                        var params= HttpParams()
                        params.put("token",LoginUtils.getUser()?.token)
                        params.put("pic",pic)
                        params.put("name",name)
                        params.put("desc",desc)
                        params.put("group_id",group_id)
                        mPresenter.getData("Api/BusinessDistrict/create_business_district",params)
                    })
                }

                override fun onError(error: Int, errorMsg: String) {
                    runOnUiThread { toast("创建失败") }
                }

            })
        }

    }


    /**
     * Empty member list passed to asyncCreateGroup.
     */
    var str= arrayOfNulls<String>(0)

    internal var permission = arrayOf("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
    private fun getImage() {
        val rxPermission = RxPermissions(this)
        // RxPermissions emits one combined result, which is true only when every listed permission
        // is granted.
        rxPermission.request(*permission)
                .subscribe { aBoolean ->
                    if (aBoolean!!) {
                        hideKeyboard(this)
                        XImage.getImage(1, this)
                    } else {
                        toast("请开启权限")
                    }
                }
    }

    override

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            val list = PictureSelector.obtainMultipleResult(data)
            when (requestCode) {
                // result of the picture selector
                PictureConfig.CHOOSE_REQUEST -> {
                    dialog_main?.show()
                    val listpath = ArrayList<String>()
                    val imagepath = java.util.ArrayList<String?>()
                    for (i in list.indices) {
                        // Only compressed picks are uploaded; if none are compressed, both lists
                        // reach updateImage empty.
                        if (list[i].isCompressed) {
                            // The substring keeps the extension with its dot, so "/x/a.jpg" gives
                            // ".jpg". With a millisecond value of 1234 and index 0, the key is
                            // "uploads/12340.jpg".
                            var fileName =list[i].compressPath?.substring(list[i].compressPath!!.lastIndexOf("."))
                            listpath.add("uploads/" + System.currentTimeMillis() + i +fileName)
                            imagepath.add(list[i].compressPath)
                        }
                    }
                    updateImage(listpath, imagepath)
                }
            }
        }
    }
    private fun updateImage(listpath: ArrayList<String>, imagepath: ArrayList<String?>) {
        // Base URL that each uploaded object key is appended to.
        val osspost = com.dorromex.qibaitong.http.UriConstant.url("http://media-bucket.example/")
        OSSOperUtils2.newInstance(this).putObjectMethod2(listpath, imagepath, object : OssCallBack2 {
            override fun onSuccess() {
                dialog_main?.dismiss()
                runOnUiThread {
                    // Each pass overwrites pic, so the last key in the list decides the avatar URL
                    // and the image shown.
                    for (path in listpath) {
                        pic = osspost + path
                        XImage.loadImage(head,pic,1)
                    }
                }
            }

            override fun onFailure() {
                runOnUiThread { toast("上传失败") }
                dialog_main?.dismiss()
            }
        })
    }

    override fun start() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_add_sq
    }




    override fun onDestroy() {
        super.onDestroy()
        // Detaching ends the presenter's link to this view when the activity goes away.
        mPresenter.detachView()
    }



}
