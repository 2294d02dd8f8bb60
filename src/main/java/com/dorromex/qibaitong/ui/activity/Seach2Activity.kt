/*
 * Shows a list screen that reads keyword, industry_id and region_code from the launching intent
 * and binds HbSeachAdapter over a fixed three-entry list to the rv RecyclerView. The presenter is
 * attached while the activity is constructed and detached in onDestroy, so its lifetime matches
 * this activity's.
 */
package com.dorromex.qibaitong.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.HbSeachAdapter
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.mvp.contract.Seach2Contract
import com.dorromex.qibaitong.mvp.presenter.Seach2Presenter

import kotlinx.android.synthetic.main.activity_seach2.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class Seach2Activity : BaseActivity(), Seach2Contract.View {
    private val mPresenter by lazy { Seach2Presenter(this) }

    init {
        // Reading mPresenter here makes the lazy delegate create the presenter at construction,
        // before initView or initData run.
        mPresenter.attachView(this)
    }
    lateinit var adpater :HbSeachAdapter
    /**
     * Three empty strings, which is the whole data set handed to the adapter in initData.
     */
    var list= arrayListOf<String>("","","")
    var keyword=""
    var industry_id=""
    var region_code=""
    override fun initView() {
        back.onClick { finish()  }
    }

    override fun initData() {
        keyword=intent.getStringExtra("keyword")
        industry_id=intent.getStringExtra("industry_id")
        region_code=intent.getStringExtra("region_code")
        intent.getStringExtra("name")

        adpater= HbSeachAdapter(list)
        rv.layoutManager= LinearLayoutManager(this)
         adpater.bindToRecyclerView(rv)
    }

    override fun setData(info: String) {

    }

    override fun start() {

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_seach2
    }
}
