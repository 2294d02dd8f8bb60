/*
 * Lets the user edit a group's name, description and picture. initData asks the presenter for the
 * current detail, which comes back through setData and fills the form and the pic and bid fields.
 * Picking an image uploads it and replaces pic. Saving checks the fields, renames the chat group,
 * then asks the presenter to store everything, and setData2 shows the reply and closes the screen.
 */
package com.dorromex.qibaitong.ui.activity

import android.Manifest
import android.content.Intent

import com.hyphenate.EMCallBack
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.SqDetailBean
import com.dorromex.qibaitong.huanxin.DemoHelper
import com.dorromex.qibaitong.mvp.contract.SqEditInfoContract
import com.dorromex.qibaitong.mvp.presenter.SqEditInfoPresenter
import com.dorromex.qibaitong.util.LoginUtils
import com.dorromex.qibaitong.util.XImage
import com.dorromex.qibaitong.util.eventBus.OSSOperUtils2
import com.dorromex.qibaitong.util.eventBus.OssCallBack2
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.permissions.RxPermissions
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_sq_edit_info.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.toast

class SqEditInfoActivity : BaseActivity(), SqEditInfoContract.View {
    /**
     * pic and bid are kept as well as shown, because save sends both back. Until this reply
     * arrives they stay empty, so the picture check in save fails.
     */
    override fun setData(info: SqDetailBean) {
        XImage.loadImage(head,info.pic,1)
        pic = info.pic
        name.setText(info.name)
        desc.setText(info.desc)
        bid = info.bid
    }

    /**
     * Receives the answer to the save request sent from the rename callback: the message is shown
     * and the screen closes.
     */
    override fun setData2(info: String) {
        toast(info)
        finish()
    }

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = "商圈详情"
    }

    override fun initData() {
        // group_id from the launching intent keys the detail request, the rename and the save.
        group_id = intent.getStringExtra("group_id")
        var params = HttpParams()
        params.put("token",LoginUtils.getUser()?.token)
        params.put("group_id",group_id)
        mPresenter.getData("Api/BusinessDistrict/business_district_detail",params)
    }

    override fun start() {
        image.onClick { getImage() }
        save.onClick {
            // Values are read at tap time and captured by the callback, so edits made while the
            // rename is pending are not sent.
            var name2=name.text.toString()
            var desc2 =desc.text.toString()
            if (name2.isNullOrBlank()) {
                toast("群名称不能为空")
                return@onClick
            }
            if (desc2.isNullOrBlank()) {
                toast("群名描述不能为空")
                return@onClick
            }
            if (pic.isNullOrBlank()) {
                toast("群名头像不能为空")
                return@onClick
            }

            // The chat group is renamed first, and the backend save is sent only from onSuccess,
            // so the backend never stores a name the group did not take. On error a toast says so,
            // nothing is sent and the screen stays open.
            DemoHelper.getInstance().eMClient.groupManager().asyncChangeGroupName(group_id,name2,object : EMCallBack{
                override fun onSuccess() {
                    runOnUiThread {
                        // The request is built and sent inside runOnUiThread, so the presenter
                        // call and the view updates it leads to start from the main thread.
                        var params= HttpParams()
                        params.put("token",LoginUtils.getUser()?.token)
                        params.put("pic",pic)
                        params.put("name",name2)
                        params.put("desc",desc2)
                        params.put("bid",bid)
                        params.put("group_id",group_id)
                        mPresenter.getData2("Api/BusinessDistrict/create_business_district",params)
                    }
                }

                override fun onError(code: Int, error: String) {
                    runOnUiThread { toast("修改失败") }
                }

                override fun onProgress(progress: Int, status: String) {

                }
            })
        }
    }

    override fun layoutId(): Int=R.layout.activity_sq_edit_info


    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * All three permissions are asked for together; the subscriber gets true only when every one
     * is granted.
     */
    internal var permission= arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)


    /**
     * First touched in the init block, so the presenter is created and attached as soon as the
     * activity object is constructed, before initView or initData run.
     */
    private val mPresenter by lazy { SqEditInfoPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    /**
     * pic holds the picture URL to save; it is filled either by setData or by a finished upload.
     */
    var pic=""
    var group_id=""
    var bid=""

    /**
     * 获取相机权限
     */
    private fun getImage() {
        RxPermissions(this)
                .request(*permission)
                .subscribe {
                    if (it) {
                        hideKeyboard(this)
                        XImage.getImage(1,this)
                    } else {
                        toast("请开启权限")
                    }
                }
    }
    /**
     * Only OK results for the picker request are handled; any other request code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    dialog_main?.show()
                    // only compressed images are uploaded
                    var listpath = ArrayList<String>()
                    var imagepath = ArrayList<String>()
                    for (x in 0 until selectList.size) {
                        if (selectList[x].isCompressed) {
                            val path = selectList[x].compressPath
                            // Keeps the extension with its dot, e.g. ".../a.jpg" gives ".jpg".
                            // With a time of 1000 and index 2 the key is "uploads/10002.jpg", and
                            // the index keeps keys apart within one batch.
                            val name = path?.substring(path.lastIndexOf("."))
                            listpath.add("uploads/${System.currentTimeMillis()}$x$name")
                            imagepath.add(path)
                        }
                    }
                    // If no selected image was compressed, both lists are empty but are still
                    // passed on; the dialog shown above is dismissed only by the upload callbacks.
                    updateImage(listpath, imagepath)
                }
            }
        }
    }

    /**
     * listpath and imagepath run in parallel: entry x of the first is the storage key for the
     * local file at entry x of the second.
     */
    private fun updateImage(listpath: ArrayList<String>, imagepath: ArrayList<String>) {
        OSSOperUtils2.newInstance(this).putObjectMethod2(listpath, imagepath,object :OssCallBack2{
            override fun onSuccess() {
                dialog_main?.dismiss()
                runOnUiThread {
                    // Each key becomes a full URL and overwrites pic, so after several uploads pic
                    // holds the last one and the head view shows it.
                    for(x in 0 until listpath.size){
                        var uploadurl = com.dorromex.qibaitong.http.UriConstant.url("http://oss-bucket.example/${listpath[x]}")
                        pic=  uploadurl
                        XImage.headImage(head,pic,1)
                    }

                }
            }

            // pic keeps its previous value, so the save check still sees the old picture.
            override fun onFailure() {
                runOnUiThread {
                    toast("上传失败")
                }
                dialog_main?.dismiss()
            }
        })
    }

}
