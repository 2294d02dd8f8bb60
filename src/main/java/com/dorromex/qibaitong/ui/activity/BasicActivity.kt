/*
 * Shows the user's basic-information document and lets them upload, view or delete it. getNet asks
 * the presenter for page 1 of type-0 documents using the user's token, and setData switches
 * between the upload entry and the document row. A delete goes through a confirm dialog to the
 * presenter, and setData2 reports the reply and reloads. The fields did, url and myname carry the
 * first document from setData to the delete and view handlers.
 */
package com.dorromex.qibaitong.ui.activity

import android.view.View
import android.widget.Toast

import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.JiBean
import com.dorromex.qibaitong.mvp.contract.BasicContract
import com.dorromex.qibaitong.mvp.presenter.BasicPresenter
import com.dorromex.qibaitong.util.DialogCallBack
import com.dorromex.qibaitong.util.DialogUtils
import com.dorromex.qibaitong.util.LoginUtils
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_basic.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk27.coroutines.onClick

class BasicActivity : BaseActivity(),BasicContract.View{
    override fun setData(info: ArrayList<JiBean>) {
        // Only the first entry is used; an empty list hides the document row and shows the upload
        // entry again.
        if (info.size>0){
            shangc.visibility=View.GONE
            jbxx.visibility=View.VISIBLE
            jbxxt.text=info[0].name
            url=info[0].url
            did=info[0].did
            myname=info[0].name
        }else{
            shangc.visibility=View.VISIBLE
            jbxx.visibility=View.GONE
        }
    }

    override fun setData2(info: String) {
        val toast = Toast.makeText(this@BasicActivity, info, Toast.LENGTH_SHORT)
        toast.show()
        // Reloads after a delete so the row disappears once nothing is left.
        getNet()
    }
    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text="基本信息"

    }
    override fun onRestart() {
        super.onRestart()
        // Reloading here lets a document uploaded in UploadActivity appear on return.
        getNet()
    }
    private fun getNet(){
        var params: HttpParams = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("type", 0)
        params.put("p", 1)
        mPresenter.getData("Api/Documents/my_documents",params)
    }
    override fun initData() {
        del.onClick {
            DialogUtils.newInstance().Show(this@BasicActivity,"确定要删除吗?",object :DialogCallBack{
                override fun onConfirm() {
                    var params: HttpParams = HttpParams()
                    params.put("token", LoginUtils.getUser()?.token)
                    // did stays empty until setData has stored a document.
                    params.put("did", did)
                    mPresenter.getData2("Api/Documents/del_documents",params)
                }
            })
        }
        getNet()
    }
    val mPresenter:BasicPresenter by lazy {
        BasicPresenter(this)
    }
    init {
        // Attached at construction and detached in onDestroy.
        mPresenter.attachView(this)
    }
    override fun start() {
        sc.onClick {
            // The type "0" matches the type that getNet queries.
            startActivity<UploadActivity>("type" to "0")
        }
        ck.onClick {
            startActivity<YjDetailActivity2>("bt" to myname,"time" to "","content" to url)
        }
    }
    var did:String=""
    var url:String=""
    var myname:String=""
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
    override fun layoutId(): Int=R.layout.activity_basic
}
