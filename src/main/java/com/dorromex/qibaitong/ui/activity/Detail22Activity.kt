/*
 * Shows one item's detail page and its comment thread, with a second overlay for the replies under
 * a single comment. start requests the item detail; setData fills a header built for the
 * item_type, then loads page 1 of comments through getNet, whose results arrive in setData2.
 * Opening a comment's replies sets type0, ids2 and p2 and fetches through getNet2 into setData5.
 * After adding or deleting a comment, setData3 or setData6 reloads the affected lists. The page
 * counters p and p2 are shared by the refresh listeners, the result callbacks and the reload
 * paths, so each reload resets its counter to 1 first.
 */
package com.dorromex.qibaitong.ui.activity

import android.os.CountDownTimer
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.Deatil2Adapter
import com.dorromex.qibaitong.adapter.DialogAdapter
import com.dorromex.qibaitong.adapter.WjAdapter
import com.dorromex.qibaitong.bean.AllBean
import com.dorromex.qibaitong.bean.DetailAllBean
import com.dorromex.qibaitong.bean.PListBean
import com.dorromex.qibaitong.mvp.contract.Detail2Contract
import com.dorromex.qibaitong.mvp.presenter.Detail2Presenter
import com.dorromex.qibaitong.util.DialogCallBack
import com.dorromex.qibaitong.util.DialogUtils
import com.dorromex.qibaitong.util.LoginUtils
import com.dorromex.qibaitong.util.LoginUtils.isLogin
import com.dorromex.qibaitong.util.XImage
import com.dorromex.qibaitong.util.eventBus.Event
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_detail2.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Acts as the view of Detail2Contract: the presenter calls back into setData, setData2, setData3,
 * setData5 and setData6 with the results of the requests made here.
 */
class Detail22Activity : com.dorromex.qibaitong.base.BaseActivity(), Detail2Contract.View {

    internal val mPresenter: Detail2Presenter by lazy {
        Detail2Presenter(this)
    }

    /**
     * Reading mPresenter here forces the lazy presenter to be created while the activity is being
     * constructed, so it is already attached before any request is made.
     */
    init {
        mPresenter.attachView(this)
    }

    /**
     * adpater is created in initData, and setData adds a header to it, so initData has to run
     * before the detail response arrives.
     */
    lateinit var adpater: Deatil2Adapter
    lateinit var adpater5: DialogAdapter
    /**
     * Backing list for the top-level comments; setData2 appends each page to it and hands the same
     * list back to adpater.
     */
    var list: ArrayList<PListBean> = arrayListOf()
    /**
     * Backing list for the reply overlay; setData5 fills it page by page through adpater5.
     */
    var list5: ArrayList<AllBean.Child> = arrayListOf()
    /**
     * Set to 1 while the reply overlay is open and to 0 when it closes; it picks the parent id
     * used by plcommit and decides whether setData3 reloads the replies.
     */
    var type0 = 0
    /**
     * Detail id from the intent, sent as "id" to getHomeDataInfo.
     */
    var ids = ""
    var item_type = ""
    var item_id = ""
    /**
     * Page number of the reply overlay, kept separate from p so the two lists page independently.
     */
    var p2 = 1
    /**
     * Id of the comment whose replies the overlay shows; it is also the parent of any reply sent
     * while type0 is 1.
     */
    var ids2 = "0"
    /**
     * Reply target for the top-level list: an hb tap sets it to a comment id, and plcommit sends
     * it and then resets it to "".
     */
    var parent_id = ""
    var comment_num: TextView? = null
    var comment_num22: TextView? = null
    var item_title: TextView? = null
    var image3: ImageView? = null
    var law_category: TextView? = null
    var law_number: TextView? = null
    var lin2: TextView? = null
    var glwenj: TextView? = null
    var line9: TextView? = null
    var desc: TextView? = null
    var release_date: TextView? = null
    var department: TextView? = null
    var scope: TextView? = null
    var web: WebView? = null
    var web22: WebView? = null
    lateinit var adpater2: WjAdapter
    var list2: ArrayList<DetailAllBean.File> = arrayListOf()
    var kong: TextView? = null
    var module_id = ""
    var head: ImageView? = null
    var name: TextView? = null
    var desc5: TextView? = null
    var time: TextView? = null
    var hb: TextView? = null

    override fun setData(info: DetailAllBean) {
        module_id = info.module_id
        // A new LinearLayoutManager is set on every call, including the reload done by setData3.
        rv!!.layoutManager = LinearLayoutManager(this)
        item_type = info.item_type

        // item_type "1" uses the head_991 header and every other value uses head_999. Each header
        // binds its own subset of the nullable views, so the other subset stays null. This is why
        // every later write is null-checked. A reload (setData3) refills the header already bound.
        if (rv.adapter == null) {
        if (item_type == "1") {
            adpater.addHeaderView(getHead2())
        } else {
            adpater.addHeaderView(getHead_2())
        }
        adpater.bindToRecyclerView(rv)
        }
        // Only "17" and "2" make tvImage visible. "11" sets its icon but leaves it GONE, and any
        // other module hides it.
        when (info.module_id) {
            "17" -> {
                findViewById<ImageView>(R.id.tvImage).setImageResource(R.mipmap.bssq)
                findViewById<ImageView>(R.id.tvImage).visibility = View.VISIBLE
            }
            "2" -> {
                findViewById<ImageView>(R.id.tvImage).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.tvImage).setImageResource(R.mipmap.bssq)
            }
            "11" -> {
                findViewById<ImageView>(R.id.tvImage).visibility = View.GONE
                findViewById<ImageView>(R.id.tvImage).setImageResource(R.mipmap.fabicon1)
            }
            else -> {
                findViewById<ImageView>(R.id.tvImage).visibility = View.GONE
            }
        }

        // The comment list is fetched only after item_id and item_type have been taken from the
        // response, because getNet sends both.
        item_id = info.item_id

        p = 1
        getNet()

        if (info.item_img.isNullOrBlank()) {
            if (image3 != null) {
                image3!!.visibility = View.GONE
            }
        } else {
            if (image3 != null) {
                image3!!.visibility = View.VISIBLE
            }
            XImage.loadImage(image3, info.item_img, 1)
        }
        // item_type "1" fills the head_991 fields and shows line9 and glwenj only when files
        // exist. Any other type fills the law fields of head_999 and toggles lin2 the same way.
        if (item_type == "1") {
            if (desc != null) {
                desc!!.text = info.source + "     更新：" + info.add_time
            }

            if (info.files.size > 0) {
                if (line9 != null) {
                    line9!!.visibility = View.VISIBLE
                }
                if (glwenj != null) {
                    glwenj!!.visibility = View.VISIBLE
                }
            } else {
                if (line9 != null) {
                    line9!!.visibility = View.GONE
                }
                if (glwenj != null) {
                    glwenj!!.visibility = View.GONE
                }
            }
            if (item_title != null) {
                item_title!!.text = info.item_title
            }

            if (comment_num22 != null) {
                comment_num22!!.text = "评论" + info.comment_num
            }

            if (web22 != null) {
                // The HTML body is loaded with a null base URL, so relative links in it have no
                // base to resolve against.
                web22!!.loadDataWithBaseURL(null, info.content, "text/html", "utf-8", null)
            }
        } else {
            if (item_title != null) {
                item_title!!.text = info.item_title
            }
            if (law_category != null) {
                law_category!!.text = info.law_category
            }
            if (law_number != null) {
                law_number!!.text = info.law_number
            }
            if (release_date != null) {
                release_date!!.text = info.release_date
            }
            if (department != null) {
                department!!.text = info.department
            }

            if (scope != null) {
                scope!!.text = info.scope
            }

            if (info.files.size > 0) {
                if (lin2 != null) {
                    lin2!!.visibility = View.VISIBLE
                }
            } else {
                if (lin2 != null) {
                    lin2!!.visibility = View.GONE
                }
            }


            if (comment_num != null) {
                comment_num!!.text = "评论" + info.comment_num
            }


            if (web != null) {
                web!!.loadDataWithBaseURL(null, info.content, "text/html", "utf-8", null)
            }
        }

        // adpater2 exists only once a header has been built, which the first call does above while
        // rv has no adapter yet.
        adpater2.setNewData(info.files)

        // Hides jzk about one second after each setData. Nothing here waits for the WebView or the
        // image to finish loading.
        val timer = object : CountDownTimer(1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                jzk.visibility = View.GONE
            }
        }
        timer.start()
    }


    /**
     * On page 1 it closes the refresh, clears list5 and fills the overlay header with the parent
     * comment. On later pages an empty child list steps p2 back and turns off load-more. For
     * example, p2 = 3 with no children becomes p2 = 2, so the next refresh starts over correctly.
     */
    override fun setData5(info: AllBean) {

        if (p2 == 1) {
            refreshLayout2.finishRefresh()
            list5.clear()
            XImage.headImage(head, info.head_pic, 1)
            if (name != null) {
                name!!.text = info.user_name
            }

            if (desc5 != null) {
                desc5!!.text = info.comment
            }

            if (time != null) {
                time!!.text = info.add_time
            }

        } else {
            refreshLayout2.finishLoadMore()
            if (info.child.size == 0) {
                p2 -= 1
                refreshLayout2.setEnableLoadMore(false)
            }
        }

        list5.addAll(info.child)

        if (adpater5 != null) {
            adpater5.setNewData(list5)
        }

    }

    /**
     * Runs after a comment is added or deleted from the main list. It reloads page 1 of comments,
     * reloads the replies if the overlay is open, and requests the detail again, whose setData
     * refreshes the header counts and reloads the comments once more.
     */
    override fun setData3(info: String) {
        toast(info)

        p = 1
        getNet()

        if (type0 == 1) {
            p2 = 1
            getNet2()
        }

        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("id", ids)
        mPresenter.getData("/Api/Index/getHomeDataInfo", params)

    }

    /**
     * Same paging rule as setData5: page 1 replaces the list, and an empty later page undoes the p
     * increment and stops load-more. kong is shown only when the combined list is empty.
     */
    override fun setData2(info: ArrayList<PListBean>) {
        if (p == 1) {
            refreshLayout.finishRefresh()
            list.clear()
        } else {
            refreshLayout.finishLoadMore()

            if (info.size == 0) {
                p -= 1
                refreshLayout.setEnableLoadMore(false)
            }
        }

        list.addAll(info)
        if (list.size > 0) {
            if (kong != null) {
                kong!!.visibility = View.GONE
            }
        } else {
            if (kong != null) {
                kong!!.visibility = View.VISIBLE
            }
        }
        adpater.setNewData(list)
    }

    /**
     * Runs after a reply is deleted from the overlay. It reloads the replies from page 1 and also
     * the top-level comments, whose reply counts may have changed.
     */
    override fun setData6(info: String) {
        toast(info)
        p2 = 1

        getNet2()

        p = 1
        getNet()
    }


    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "详情"
    }

    override fun start() {
        // A pull-to-refresh restarts at page 1 and re-enables load-more, which an earlier short
        // page may have disabled. finishRefresh(2000) also asks the layout to end the refresh
        // after 2000 ms, so it ends even when getNet sends nothing because no one is logged in.
        refreshLayout.setOnRefreshListener {
            p = 1
            getNet()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            // A list shorter than 10 is treated as already complete. With 7 comments load-more is
            // turned off without a request; with 10, p goes to 2 and page 2 is requested.
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                p += 1
                getNet()
            }
            refreshLayout.finishLoadMore(2000)
        }

        // Opens the comment input. parent_id is whatever the last hb tap left, or "" after a
        // commit.
        lll2.onClick {
            if (isLogin()) {
                showInput(pl_desc2)
                pldialo.visibility = View.VISIBLE
            } else {
                startActivity<LoginActivity>()
            }
        }

        plcommit.onClick {
            if (isLogin()) {
                // A blank comment is rejected before the keyboard and overlay are closed, so the
                // user can keep typing.
                val desc = pl_desc2.text.toString()

                if (desc.isNullOrBlank()) {
                    toast("请输入评论内容")
                    return@onClick
                }
                hideKeyboard(this@Detail22Activity)
                pldialo.visibility = View.GONE

                val params = HttpParams()
                params.put("token", LoginUtils.getUser()?.token)
                params.put("item_id", item_id)
                params.put("item_type", item_type)
                params.put("comment", desc)
                // While the reply overlay is open, the parent is always the overlay's comment
                // ids2. Otherwise it is parent_id, which is "" for a new top-level comment.
                if (type0 == 1) {
                    params.put("parent_id", ids2)
                } else {
                    params.put("parent_id", parent_id)
                }
                mPresenter.getData3("/Api/Index/addComment", params)

                // Cleared right after sending, so the next comment from lll2 is not sent as a
                // reply to the same comment.
                parent_id = ""

                pl_desc2.setText("")

            } else {
                startActivity<LoginActivity>()
            }

        }

        pldialo.onClick {
            hideKeyboard(this@Detail22Activity)
            pldialo.visibility = View.GONE
        }

        // Registering an empty listener makes lll clickable, so taps on it are consumed there
        // instead of reaching the views behind it.
        lll.onClick { }

        // Same refresh and load-more rules as refreshLayout, applied to the reply list with p2 and
        // list5.
        refreshLayout2.setOnRefreshListener {
            p2 = 1
            getNet2()
            refreshLayout2.finishRefresh(2000)
            refreshLayout2.setEnableLoadMore(true)
        }
        refreshLayout2.setOnLoadMoreListener {
            if (list5.size < 10) {
                refreshLayout2.setEnableLoadMore(false)
            } else {
                p2 += 1
                getNet2()
            }
            refreshLayout2.finishLoadMore(2000)
        }

        // First detail request; its response drives setData and, through it, the first comment
        // load.
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("id", ids)
        mPresenter.getData("/Api/Index/getHomeDataInfo", params)

    }

    override fun initData() {
        // A tap needs a login, then opens the screen for the current module_id. Case "11" checks
        // login again, though the outer check has already passed.
        tvImage.onClick {
            if (isLogin()) {
                when (module_id) {
                    "17" -> {
                        findViewById<ImageView>(R.id.tvImage).setImageResource(R.mipmap.bssq)
                        findViewById<ImageView>(R.id.tvImage).visibility = View.VISIBLE
                        startActivity<IdentificationCardsActivity>()
                    }

                    "2" -> {
                        findViewById<ImageView>(R.id.tvImage).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.tvImage).setImageResource(R.mipmap.bssq)
                        startActivity<IdentificationCardsActivity2>()
                    }

                    "11" -> {
                        findViewById<ImageView>(R.id.tvImage).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.tvImage).setImageResource(R.mipmap.fabicon1)
                        if (isLogin()) {
                            startActivity<MyHandleActivity>()
                        } else {
                            startActivity<LoginActivity>()
                        }
                    }
                    else -> {
                        findViewById<ImageView>(R.id.tvImage).visibility = View.GONE
                    }
                }
            } else {
                startActivity<LoginActivity>()
            }
        }
        setDialog()

        // ids and item_id are non-null Strings, so an intent without either extra fails on this
        // assignment.
        ids = intent.getStringExtra("ids")
        item_id = intent.getStringExtra("item_id")

        adpater = Deatil2Adapter(list)
        // Child-view taps in a comment row: shanc asks to delete it through getData3, hb makes it
        // the reply target, and all opens the reply overlay for it.
        adpater.setOnItemChildClickListener { adapter, view, position ->
            var bean = adapter.data[position] as PListBean
            when (view.id) {
                R.id.shanc -> {
                    DialogUtils.newInstance().Show(this@Detail22Activity, "确定要删除吗?", object : DialogCallBack {
                        override fun onConfirm() {
                            val params = HttpParams()
                            params.put("token", LoginUtils.getUser()?.token)
                            params.put("id", bean.id)
                            mPresenter.getData3("/Api/Index/deleteComment", params)
                        }
                    })
                }
                R.id.hb -> {
                    parent_id = bean.id
                    showInput(pl_desc2)
                    pldialo.visibility = View.VISIBLE
                }
                R.id.all -> {
                    // The count shown comes from the row's child_num, not from the replies loaded
                    // afterwards.
                    lk.text = "共" + bean.child_num + "条评论"

                    dialog_2.visibility = View.VISIBLE

                    type0 = 1
                    ids2 = bean.id
                    p2 = 1
                    getNet2()
                }
            }
        }

    }


    /**
     * Requests one page of replies for ids2, with the page number sent under the key "p2" and no
     * token.
     */
    private fun getNet2() {
        val params = HttpParams()
        params.put("id", ids2)
        params.put("p2", p2)
        mPresenter.getData5("/Api/Index/geCommentListChild", params)
    }

    /**
     * Builds the overlay header that setData5 fills with the parent comment. Its hb sets parent_id
     * to ids2, though plcommit uses ids2 anyway while type0 is 1.
     */
    private fun getView(): View {
        val inflate = View.inflate(this, R.layout.hesd, null)

        head = inflate.findViewById(R.id.head)
        name = inflate.findViewById(R.id.name)
        desc5 = inflate.findViewById(R.id.desc5)
        time = inflate.findViewById(R.id.time)
        hb = inflate.findViewById(R.id.hb)


        hb?.onClick {
            parent_id = ids2
            showInput(pl_desc2)
            pldialo.visibility = View.VISIBLE
        }



        return inflate
    }

    override fun layoutId(): Int {
        return R.layout.activity_detail2
    }

    override fun useEventBus(): Boolean {
        return true
    }

    private fun getFood(): View {
        val inflate = View.inflate(this, R.layout.foot_item, null)

        return inflate
    }

    /**
     * Sends nothing when no one is logged in, so the comment list keeps its old contents and
     * setData2 is not called.
     */
    private fun getNet() {
        if (isLogin()) {
            val params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            params.put("item_id", item_id)
            params.put("item_type", item_type)
            params.put("p", p)
            mPresenter.getData2("/Api/Index/geCommentList", params)
        }
    }

    /**
     * Header for every item_type other than "1". It creates a new adpater2 and kong each time it
     * runs and binds only the law fields, the image, web and comment_num.
     */
    private fun getHead_2(): View {
        val inflate = View.inflate(this, R.layout.head_999, null)

        var rv222: RecyclerView = inflate.findViewById(R.id.rv222)
        kong = inflate.findViewById(R.id.kong)

        rv222.layoutManager = LinearLayoutManager(this)
        adpater2 = WjAdapter(list2)
        adpater2.bindToRecyclerView(rv222)
        adpater2.setOnItemClickListener { adapter, view, position ->
            var file = adapter.data[position] as DetailAllBean.File
            startActivity<YjDetailActivity2>("bt" to file.file_name, "time" to "", "content" to file.file_url)
        }
        item_title = inflate.findViewById(R.id.item_title)
        image3 = inflate.findViewById(R.id.image3)
        law_category = inflate.findViewById(R.id.law_category)
        law_number = inflate.findViewById(R.id.law_number)
        lin2 = inflate.findViewById(R.id.lin2)
        release_date = inflate.findViewById(R.id.release_date)
        scope = inflate.findViewById(R.id.scope)
        department = inflate.findViewById(R.id.department)
        web = inflate.findViewById(R.id.web)
        comment_num = inflate.findViewById(R.id.comment_num)
        return inflate
    }

    /**
     * Header for item_type "1". line9 is bound to the view R.id.line89, and the comment count goes
     * into comment_num22, so the fields used by getHead_2 stay null.
     */
    private fun getHead2(): View {
        val inflate = View.inflate(this, R.layout.head_991, null)

        kong = inflate.findViewById(R.id.kong)
        val rv222: RecyclerView = inflate.findViewById(R.id.rv222)
        rv222.layoutManager = LinearLayoutManager(this)
        adpater2 = WjAdapter(list2)
        // Both headers open a file row in YjDetailActivity2, passing the file name as "bt", an
        // empty "time" and the file URL as "content".
        adpater2.setOnItemClickListener { adapter, view, position ->
            var file = adapter.data[position] as DetailAllBean.File

            startActivity<YjDetailActivity2>("bt" to file.file_name, "time" to "", "content" to file.file_url)
        }

        image3 = inflate.findViewById(R.id.image3)


        adpater2.bindToRecyclerView(rv222)
        line9 = inflate.findViewById(R.id.line89)
        glwenj = inflate.findViewById(R.id.glwenj)
        item_title = inflate.findViewById(R.id.item_title)
        desc = inflate.findViewById(R.id.desc)
        web22 = inflate.findViewById(R.id.web22)
        comment_num22 = inflate.findViewById(R.id.comment_num)

        return inflate
    }

    /**
     * Closing the overlay by tapping dialog_2 or qx always resets type0 to 0, so later comments go
     * back to the top-level list. ll1's empty listener keeps taps on it from reaching dialog_2.
     */
    private fun setDialog() {
        dialog_2.onClick {
            dialog_2.visibility = View.GONE
            type0 = 0
        }

        qx.onClick {
            type0 = 0
            dialog_2.visibility = View.GONE
        }

        ll1.onClick { }
        rv2.layoutManager = LinearLayoutManager(this)
        adpater5 = DialogAdapter(list5)
        adpater5.addHeaderView(getView())
        adpater5.bindToRecyclerView(rv2)
        // Any child-view tap in a reply row asks to delete that reply; confirmed deletions go
        // through getData6 and end in setData6.
        adpater5.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as AllBean.Child

            DialogUtils.newInstance().Show(this@Detail22Activity, "确定要删除吗?", object : DialogCallBack {
                override fun onConfirm() {
                    val params = HttpParams()
                    params.put("token", LoginUtils.getUser()?.token)
                    params.put("id", bean.id)
                    mPresenter.getData6("/Api/Index/deleteComment", params)
                }
            })
        }

    }

    /**
     * Delivered on the main thread; code 989 reloads the comment list from page 1, and every other
     * code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: Event) {
        when (messageEvent.code) {
            989 -> {
                p = 1
                getNet()
            }
        }
    }

    /**
     * Focus is requested first so the soft keyboard opens for et.
     */
    fun showInput(et: EditText) {
        et.requestFocus()
        val imm = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view from the presenter once the activity is destroyed.
        mPresenter.detachView()
    }

}
