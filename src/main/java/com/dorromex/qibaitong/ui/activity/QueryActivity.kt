/*
 * Takes a company name and opens the enterprise results screen with it, or the login screen if no
 * user is logged in. Both the keyboard search action and the query button read the same input,
 * reject blank text with a toast, and pass the text under the "chax" extra. Only the keyboard path
 * hides the keyboard first. The presenter is attached at construction and detached in onDestroy.
 */
package com.dorromex.qibaitong.ui.activity

import android.view.inputmethod.EditorInfo
import android.widget.Toast
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.mvp.contract.QueryContract
import com.dorromex.qibaitong.mvp.presenter.QueryPresenter
import com.dorromex.qibaitong.util.LoginUtils
import kotlinx.android.synthetic.main.activity_query.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class QueryActivity : BaseActivity(), QueryContract.View {

    private val mPresenter: QueryPresenter by lazy { QueryPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    override fun start() {
    }

    override fun setData(info: String) {
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "企业查询"
    }

    override fun initData() {
        // Every editor action reaches this listener, but only the search action triggers a query.
        name.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val chax = name.text.toString()
                if (chax.isBlank()) {
                    Toast.makeText(this@QueryActivity, "搜索地点不能为空", Toast.LENGTH_SHORT).show()
                } else {
                    hideKeyboard(this)
                    if (LoginUtils.isLogin()) {
                        startActivity<EnterpriseActivity>("chax" to chax)
                    } else {
                        startActivity<LoginActivity>()
                    }
                }
            }
            // Returning false leaves the event unconsumed for every action, including search, so
            // the default editor handling still runs.
            return@setOnEditorActionListener false
        }

        chax.onClick {
            var chax = name.text.toString()
            if (chax.isBlank()) {
                Toast.makeText(this@QueryActivity, "查询名称不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            // The login check happens at tap time, so logging in and coming back lets the same
            // text be searched again.
            if (LoginUtils.isLogin()) {
                startActivity<EnterpriseActivity>("chax" to chax)
            } else {
                startActivity<LoginActivity>()
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_query
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
