/*
 * Shows a question's detail page with its comment list, a child-comment dialog and a comment input
 * panel, and relays all server calls through Detail2Presenter. start() requests the question
 * detail and the first comment page, and the presenter answers through the Detail2Contract.View
 * callbacks: setData fills the list header, setData2 pages top-level comments and setData5 pages a
 * comment's replies. Top-level comments page with p and list, and replies page with p2 and list5.
 * ids2 holds the parent comment whose replies are shown, and type0 records whether that dialog is
 * open so later adds reload it. The header views are nullable fields that stay null until initData
 * inflates getHead2 and setDialog inflates getView.
 */
package com.dorromex.qibaitong.ui.activity

import android.content.Context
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
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.AllBean
import com.dorromex.qibaitong.bean.DetailAllBean
import com.dorromex.qibaitong.bean.PListBean
import com.dorromex.qibaitong.mvp.contract.Detail2Contract
import com.dorromex.qibaitong.mvp.presenter.Detail2Presenter
import com.dorromex.qibaitong.util.DialogCallBack
import com.dorromex.qibaitong.util.DialogUtils
import com.dorromex.qibaitong.util.LoginUtils
import com.dorromex.qibaitong.util.XImage
import com.dorromex.qibaitong.util.eventBus.Event
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_detail2.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

/**
 * 问答
 */
class Detail3Activity : BaseActivity(),Detail2Contract.View {

    /**
     * Fills the top-level list header from the question detail: source with update time, title,
     * comment count and the HTML body in web22. The image shows only when photo_path is non-blank,
     * and the attached-file list shows only when files is non-empty.
     */
    override fun setData(info: DetailAllBean) {
        desc?.text = info.source + "     更新：" + info.add_time
        // line9 and glwenj are always toggled together, so the divider never shows without the
        // file label.
        if(info.files.size>0){
            line9?.visibility = View.VISIBLE
            glwenj?.visibility = View.VISIBLE
        }else{
            line9?.visibility = View.GONE
            glwenj?.visibility = View.GONE
        }
        if (info.photo_path.isNullOrBlank()){
            image3?.visibility = View.GONE
        }else{
            image3?.visibility = View.VISIBLE
            XImage.loadImage(image3,info.photo_path,1)
        }
        item_title?.text = info.title
        comment_num22?.text = "评论"+info.comment_num
        //加载H5数据 第一项参数为 baseUrl 地址，一般为 null 即可
        //                                                    第二项参数为 html知悉内容
        //                                                    第三项参数类型
        //                                                    第四项参数为编码方式
        //                                                    第五项参数为历史记录文件地址，一般为 null 即可
        web22?.loadDataWithBaseURL(null, info.content,"text/html", "utf-8", null)
        // The header's file list is replaced, not appended, so reloading the detail does not
        // duplicate files.
        adpater2.setNewData(info.files)
    }

    override fun setData5(info: AllBean) {
        // p2 == 1 is a first page or refresh, so list5 is cleared and the header is refilled from
        // the parent comment. Later pages only append.
        if(p2==1) {
            refreshLayout2.finishRefresh()
            list5.clear()
            XImage.headImage(head,info.head_pic,1)
            name?.text = info.user_name
            desc5?.text = info.comment
            time?.text = info.add_time
        }else{
            refreshLayout2.finishLoadMore()
            // An empty page steps p2 back to the last page that had data and turns off load-more.
            if(info.child.size==0){
                p2-=1
                refreshLayout2.setEnableLoadMore(false)
            }
        }
        // On the first page, the children are added after the clear, so list5 then holds exactly
        // that page. The same list5 object is handed back to the adapter each time.
        list5.addAll(info.child)
        adpater5.setNewData(list5)
    }

    /**
     * Runs after a top-level comment is added or deleted through getData3. It reloads the reply
     * dialog only when it is open (type0 == 1), then comment page 1, then the question detail so
     * the header count is refreshed.
     */
    override fun setData3(info: String) {
        toast(info)
        if(type0==1){
            p2=1
            getNet2()
        }
        p=1
        getNet()

        val params =  HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("id", ids)
        mPresenter.getData("/Api/Index/getAskInfo", params)
    }

    /**
     * Mirrors setData5 for top-level comments. For example, if page 3 comes back empty, p drops
     * back to 2 and load-more is turned off. kong, the empty label, is shown only when the merged
     * list holds nothing.
     */
    override fun setData2(info: ArrayList<PListBean>) {
        if(p==1) {
            refreshLayout.finishRefresh()
            list.clear()
        }else{
            refreshLayout.finishLoadMore()
            if(info.size==0){
                p-=1
                refreshLayout.setEnableLoadMore(false)
            }
        }
        list.addAll(info)
        kong?.visibility = if (list.size > 0) View.GONE else View.VISIBLE
        adpater.setNewData(list)
    }

    /**
     * Runs after a reply is deleted in the dialog. Both counters are reset and both lists are
     * reloaded from their first page.
     */
    override fun setData6(info: String) {
        toast(info)
        p=1
        p2=1
        getNet()
        getNet2()
    }


    /**
     * The init block reads mPresenter during construction, so the lazy presenter is created and
     * attached at once. It is detached in onDestroy.
     */
    val mPresenter by lazy { Detail2Presenter(this) }
    init {
        mPresenter.attachView(this)
    }
    lateinit var adpater: Deatil2Adapter
    var list:java.util.ArrayList<PListBean> = java.util.ArrayList()

    /**
     * ids identifies the question for getAskInfo and MyHandleActivity. item_id with item_type
     * identifies the comment thread for geCommentList and addComment.
     */
    var ids = ""
    var item_id = ""
    var p2 = 1
    var module_id = ""
    /**
     * Holds the parent comment whose replies the dialog lists, and keeps "0" until a "see more"
     * tap sets it.
     */
    var ids2 = "0"
    var parent_id ="" //评论ID
    var item_type="3"
    override fun layoutId(): Int {
        return R.layout.activity_detail2
    }
    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "详情"

    }

    /**
     * Both intent extras must be present, because each is assigned to a non-null String. setDialog
     * runs first so adpater5 and the dialog header exist before any list loads.
     */
    override fun initData() {
        tvImage.visibility = View.GONE
        setDialog()
        ids = intent.getStringExtra("ids")
        item_id = intent.getStringExtra("item_id")
        tvImage.onClick {
            if (LoginUtils.isLogin()){
                startActivity<MyHandleActivity>("ids" to ids)
            }else{
                startActivity<LoginActivity>()
            }
        }
        // getHead2 is called here, so the detail header fields such as web22 and kong are assigned
        // only from this point.
        adpater = Deatil2Adapter(list).apply {
            rv.layoutManager = LinearLayoutManager(this@Detail3Activity)
            addHeaderView(getHead2())
            bindToRecyclerView(find(R.id.rv))
            setOnItemChildClickListener { adapter, view, position ->
                var bean = adapter.data[position] as PListBean
                when(view.id){
                    // A confirmed delete calls getData3, whose result lands in setData3 and
                    // reloads the lists.
                    R.id.shanc->{
                        DialogUtils.newInstance().Show(this@Detail3Activity,"确定要删除吗?",object : DialogCallBack{
                            override fun onConfirm() {
                                val params =  HttpParams()
                                params.put("token", LoginUtils.getUser()?.token)
                                params.put("id", bean.id)
                                mPresenter.getData3("/Api/Index/deleteComment", params)
                            }
                        })

                    }
                    // Stores the tapped comment as the reply target, then focuses the input and
                    // shows the panel.
                    R.id.hb->{//回复评论
                        parent_id = bean.id
                        showInput(find(R.id.pl_desc2))
                        pldialo.visibility = View.VISIBLE
                    }
                    // Setting type0 to 1 makes later adds send ids2 as parent_id and reload this
                    // dialog. p2 restarts at the first page.
                    R.id.all->{//查看更多评论
                        dialog_2.visibility = View.VISIBLE
                        type0 = 1
                        ids2 = bean.id
                        p2 = 1
                        getNet2()

                    }
                }
            }
        }

    }
    lateinit var adpater5: DialogAdapter
    var list5:ArrayList<AllBean.Child> = ArrayList()
    /**
     * Requests one page of replies for ids2. Unlike the other requests, it sends no token.
     */
    internal fun getNet2(){
        val params =  HttpParams()
        params.put("id",ids2)
        params.put("p2", p2)
        mPresenter.getData5("/Api/Index/geCommentListChild", params)
    }
    /**
     * Builds the reply dialog's header, which shows the parent comment. Its reply button targets
     * ids2, the parent currently shown.
     */
    private fun getView(): View {
        val view: View = View.inflate(this, R.layout.hesd, null)


        head = view.find<ImageView>(R.id.head)
        name = view.find<TextView>(R.id.name)
        desc5 = view.find<TextView>(R.id.desc)
        time = view.find<TextView>(R.id.time)
        hb = view.find<TextView>(R.id.hb)
        hb?.onClick {
            parent_id = ids2
            showInput(find(R.id.pl_desc2))
            pldialo.visibility = View.VISIBLE
        }


        return view
    }
    var head:ImageView? = null
    var name:TextView? = null
    var desc5:TextView? = null
    var time:TextView? = null
    var hb:TextView? = null
    var type0 = 0 //0是 不是点击查看更多，1是查看更多进来的
    /**
     * Both dialog_2 and qx close the reply dialog and reset type0, so later adds go back to
     * parent_id. The empty ll1 listener makes ll1 clickable, so taps on it are consumed there.
     */
    private fun setDialog() {

        dialog_2.onClick {
            type0=0
            dialog_2.visibility = View.GONE
        }
        qx.onClick {
            type0=0
            dialog_2.visibility = View.GONE
        }
        ll1.onClick {
        }
        rv2.layoutManager = LinearLayoutManager(this)
        adpater5 = DialogAdapter(list5)
        adpater5.addHeaderView(getView())
        adpater5.bindToRecyclerView(find(R.id.rv2))
        // Deleting a reply goes through getData6, whose callback setData6 reloads both lists.
        adpater5.setOnItemChildClickListener { adapter, view, position ->
            var bean = adapter.data[position] as AllBean.Child
            DialogUtils.newInstance().Show(this, "确定要删除吗?", object : DialogCallBack {
                override fun onConfirm() {
                    val params = HttpParams()
                    params.put("token", LoginUtils.getUser()?.token)
                    params.put("id", bean.id)
                    mPresenter.getData6("/Api/Index/deleteComment", params)
                }
            })

        }
        // finishRefresh(2000) ends the spinner after two seconds even if the response has not come
        // back. setData2 may end it sooner.
        refreshLayout.setOnRefreshListener {
            p=1
            getNet()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true)
        }
        refreshLayout.setOnLoadMoreListener {
            // With fewer than 10 comments loaded, load-more turns off without any request. For
            // example, 7 comments never ask for page 2.
            if (list.size < 10) {
                refreshLayout.setEnableLoadMore(false)
            } else {
                p++
                getNet()

            }
            refreshLayout.finishLoadMore(2000)
        }
    }
    //打开输入框并自动弹出键盘
    fun showInput(et : EditText){
        // Focus must be on the field first, because the keyboard opens for the focused view.
        // SHOW_IMPLICIT only requests it, so the system may decline.
        et.requestFocus()
        val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Wires the comment panel and the reply-list paging, then loads comment page 1 and the
     * question detail. Both responses come back through setData2 and setData.
     */
    override fun start() {
        lll2.onClick {
            showInput(find(R.id.pl_desc2))
            pldialo.visibility = View.VISIBLE

        }
        plcommit.onClick {
            val desc = find<EditText>(R.id.pl_desc2).text.toString()
            // A blank or whitespace-only comment is rejected with a toast and nothing is sent.
            if (desc.isBlank()){
                toast("请输入评论内容")
            }else{
                hideKeyboard(this@Detail3Activity)
                pldialo.visibility = View.GONE
                val params =  HttpParams()
                params.put("token", LoginUtils.getUser()?.token)
                params.put("item_id", item_id)
                params.put("item_type", item_type)
                params.put("comment", desc)
                // While the reply dialog is open, every new comment replies to the parent shown
                // there. Otherwise parent_id is sent, which is empty unless a reply was chosen.
                if(type0==1){
                    params.put("parent_id", ids2)
                }else{
                    params.put("parent_id", parent_id)
                }

                mPresenter.getData3("/Api/Index/addComment", params)
                // The target and the input are cleared as soon as the request is sent, before any
                // response, so the next comment starts with no reply target.
                parent_id = ""
                find<EditText>(R.id.pl_desc2).setText("")
            }
        }

        // Tapping the panel's backdrop closes it and the keyboard. The empty lll listener keeps
        // taps on lll from doing anything.
        pldialo.onClick {
            hideKeyboard(this@Detail3Activity)
            pldialo.visibility = View.GONE
        }
        lll.onClick {  }

        // Same refresh pattern as refreshLayout, applied to the reply list and p2.
        refreshLayout2.setOnRefreshListener {
            p2=1
            getNet2()
            refreshLayout2.finishRefresh(2000)
            refreshLayout2.setEnableLoadMore(true)
        }



        p=1
        getNet()
        refreshLayout2.setOnLoadMoreListener {
            if (list5.size < 10) {
                refreshLayout2.setEnableLoadMore(false)
            } else {
                p2++
                getNet2()

            }
            refreshLayout2.finishLoadMore(2000)

        }
        val params =  HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("id", ids)
        mPresenter.getData("/Api/Index/getAskInfo", params)
    }

    /**
     * Requests comment page p for item_id and item_type. The result goes to setData2, which clears
     * the list when p is 1.
     */
    private  fun getNet(){
        val params =  HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("item_id", item_id)
        params.put("item_type", item_type)
        params.put("p", p)
        mPresenter.getData2("/Api/Index/geCommentList", params)
    }
    var kong:TextView? = null
    var line9:TextView? = null
    var glwenj:TextView? = null
    var desc:TextView? = null
    var web22:WebView? = null
    var image3:ImageView? = null
    var item_title:TextView? = null
    var comment_num22:TextView? = null
    private fun getHead2(): View {
        // Inflates the header above the comment list: question details plus a nested list of
        // attached files.
        val view: View = View.inflate(this, R.layout.head_991, null)
        val rv: RecyclerView = view.find<RecyclerView>(R.id.rv222)
        rv.layoutManager = LinearLayoutManager(this)
        kong = view.find<TextView>(R.id.kong)
        adpater2 = WjAdapter(list2).apply {
            bindToRecyclerView(rv)
            setOnItemClickListener { adapter, view, position ->
                var files  = adapter.data[position] as DetailAllBean.File
                // Opens a file by passing its name as "bt" and its URL as "content", with an empty
                // "time".
                startActivity<YjDetailActivity2>("bt" to files.file_name,"time" to "","content" to files.file_url)
            }
        }
        line9 = view.find<TextView>(R.id.line89)
        glwenj = view.find<TextView>(R.id.glwenj)
        desc = view.find<TextView>(R.id.desc)
        web22 = view.find<WebView>(R.id.web22)
        image3 = view.find<ImageView>(R.id.image3)
        item_title = view.find<TextView>(R.id.item_title)
        comment_num22 = view.find<TextView>(R.id.comment_num)

        return view
    }
    var list2:java.util.ArrayList<DetailAllBean.File> = java.util.ArrayList()
    lateinit var adpater2: WjAdapter
    /**
     * Returning true opts this activity into EventBus delivery, which onEvent relies on.
     */
    override fun useEventBus(): Boolean {
        return true
    }
    /**
     * Runs on the main thread. Code 989 reloads only the first page of top-level comments, and
     * every other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: Event) {
        if (messageEvent.code == 989) {
            p = 1
            getNet()

        }
    }
    override fun onDestroy() {
        // The presenter is detached after super.onDestroy, so it stops holding this view once the
        // activity is gone.
        super.onDestroy()
        mPresenter.detachView()
    }
}
