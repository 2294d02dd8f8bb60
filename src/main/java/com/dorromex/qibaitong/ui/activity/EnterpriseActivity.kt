/*
 * Shows a searchable list of companies: the "chax" intent extra fills the search box and is sent
 * with the user's token to the company-list endpoint through EnterprisePresenter. Results come
 * back through setData, and tapping a row opens QyDetail4Activity with that company's keyNo. The
 * keyboard's search action re-queries with the box's current text and rejects blank input with a
 * toast. The presenter is attached at construction and detached in onDestroy.
 */
package com.dorromex.qibaitong.ui.activity

import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.EnterpriseAdapter
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.QylistBrena
import com.dorromex.qibaitong.mvp.contract.EnterpriseContract
import com.dorromex.qibaitong.mvp.presenter.EnterprisePresenter
import com.dorromex.qibaitong.util.LoginUtils
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_enterprise.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class EnterpriseActivity : BaseActivity(), EnterpriseContract.View {
    lateinit var adpater: EnterpriseAdapter

    /**
     * Created lazily on first access, which happens in the init block below.
     */
    private val mPresenter: EnterprisePresenter by lazy {
        EnterprisePresenter( this)
    }
    var list = ArrayList<QylistBrena>()
    override fun layoutId(): Int {
        return R.layout.activity_enterprise
    }

    init {
        mPresenter.attachView(this)
    }
    /**
     * Replaces all rows rather than appending, so each search shows only its own results.
     */
    override fun setData(info: ArrayList<QylistBrena>) {
        adpater.setNewData(info)
    }
    override fun initView() {
        back.onClick {
            finish()
        }


    }
    var keyword=""
    override fun initData() {
        keyword= intent.getStringExtra("chax")
        seach.setText(keyword)
        seach.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId === EditorInfo.IME_ACTION_SEARCH) {
                keyword = seach!!.getText().toString()
                if (keyword.isNullOrBlank()) {
                    Toast.makeText(this@EnterpriseActivity, "搜索地点不能为空", Toast.LENGTH_SHORT).show()
                } else {
                    hideKeyboard(this@EnterpriseActivity)
                    p = 1
                    getNet()

                }
            }
            // Returning false leaves the event unconsumed, so the editor's default handling still
            // runs.
            false
        })
        adpater = EnterpriseAdapter(list)
        rv!!.layoutManager = LinearLayoutManager(this)
        adpater!!.bindToRecyclerView(rv)
        adpater.setEmptyView(R.layout.note_data)

        adpater.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as QylistBrena
            startActivity<QyDetail4Activity>( "keyword" to item.keyNo )
        }
        getNet()

    }

    /**
     * Sends whatever keyword currently holds, so callers set it first; the token is null when
     * getUser returns null.
     */
    private fun getNet() {
        var params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("keyword", keyword)
        mPresenter.getData("/Api/Index/getCompanyList", params)//获取企业信息
    }

    override fun start() {
    }

    /**
     * Pairs with the attachView call in init.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }


}
