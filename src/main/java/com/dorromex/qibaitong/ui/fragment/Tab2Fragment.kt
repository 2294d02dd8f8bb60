/*
 * Shows a community tab: a header with an ad banner and a five-column category grid, above a paged
 * list of community posts, all filled from one presenter request. lazyLoad wires the click
 * handlers, builds the post adapter with the header from getHead, and asks for page 1. The
 * presenter answers through setData, which on page 1 resets the banner, categories and posts, and
 * on later pages appends posts or rolls the page counter back. The page number p is shared by
 * getNet, setData, the refresh and load-more listeners and update, and is_company, filled on page
 * 1, decides what the publish tile does.
 */
package com.dorromex.qibaitong.ui.fragment

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.Tab2Adapter
import com.dorromex.qibaitong.adapter.Tab2SortAdapter
import com.dorromex.qibaitong.base.BaseFragment
import com.dorromex.qibaitong.bean.DetailAllBean
import com.dorromex.qibaitong.bean.FBean
import com.dorromex.qibaitong.bean.Tab2Bean
import com.dorromex.qibaitong.mvp.contract.Tab2Contract
import com.dorromex.qibaitong.mvp.presenter.Tab2Presenter
import com.dorromex.qibaitong.ui.activity.AuthenticationActivity
import com.dorromex.qibaitong.ui.activity.CfZlActivity
import com.dorromex.qibaitong.ui.activity.Detail22Activity
import com.dorromex.qibaitong.ui.activity.DetailActivity
import com.dorromex.qibaitong.ui.activity.FwActivity
import com.dorromex.qibaitong.ui.activity.LoginActivity
import com.dorromex.qibaitong.ui.activity.MessageActivity
import com.dorromex.qibaitong.ui.activity.MyFbActivity
import com.dorromex.qibaitong.ui.activity.SqSeachActivity
import com.dorromex.qibaitong.ui.activity.WebActivity
import com.dorromex.qibaitong.ui.activity.WebActivity3
import com.dorromex.qibaitong.util.GlideImageLoader
import com.dorromex.qibaitong.util.LoginUtils
import com.lzy.okgo.model.HttpParams
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener

import kotlinx.android.synthetic.main.fragment_tab2.view.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity

class Tab2Fragment : BaseFragment(), Tab2Contract.View {
    var banner: Banner? = null
    override fun getLayoutId(): Int = R.layout.fragment_tab2
    /**
     * Lazy, so requireActivity is only read when initView first touches the presenter, by which
     * point the fragment is attached.
     */
    private val mPresenter: Tab2Presenter by lazy { Tab2Presenter(requireActivity()) }

    lateinit var adpater: Tab2Adapter
    var list: ArrayList<FBean> = arrayListOf()
    var list2: ArrayList<Tab2Bean.CommunityCategory> = arrayListOf()
    /**
     * On page 1, list2 is replaced by the server's categories plus two local tiles with cids "-1"
     * and "-2", which the grid click handler in getHead routes to service review and publishing.
     */
    override fun setData(info: Tab2Bean) {
        if (p == 1) {
            view!!.refreshLayout.finishRefresh()
            is_company = info.is_company
            list.clear()
            list2.clear()
            setBanner(info.ad_list)
            list2 = info.community_category
            list2.add(Tab2Bean.CommunityCategory("服务评价", "-1", ""))
            list2.add(Tab2Bean.CommunityCategory("我要发布", "-2", ""))

            adpater2.setNewData(list2)
        } else {
            view!!.refreshLayout.finishLoadMore()
            // An empty later page means the end was reached: p goes back to the last page that had
            // data (p 3 empty leaves p 2) and load-more is switched off.
            if (info.community_list.size == 0) {
                p--
                view!!.refreshLayout.setEnableLoadMore(false)
            }
        }
        // On page 1 the list was just cleared, so it holds only the new page; on later pages the
        // posts are appended to what is already there.
        list.addAll(info.community_list)
        adpater.setNewData(list)
    }

    private fun setBanner(bannerList: ArrayList<Tab2Bean.Ad>) {
        val list = ArrayList<String>()
        val list1 = ArrayList<String>()
        list.clear()
        list1.clear()
        for (b in bannerList) {
            list.add(b.img_url)
            list1.add(b.title)
        }
        //设置指示器样式
        banner?.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        //设置图片加载器
        banner?.setImageLoader(GlideImageLoader())
        //设置图片集合
        banner?.setImages(list)
        //设置banner动画效果
        banner?.setBannerAnimation(Transformer.DepthPage)
        //设置标题集合（当banner样式有显示title时）
        banner?.setBannerTitles(list1)
        //设置自动轮播
        banner?.isAutoPlay(true)
        //设置轮播时间
        banner?.setDelayTime(6000)
        //设置指示器位置（当banner模式中有指示器时）
        banner?.setIndicatorGravity(BannerConfig.CENTER)
        //banner设置方法全部调用完毕时最后调用
        banner?.start()

        // position indexes bannerList in the same order as the image list. Type "1" opens link_url
        // in WebActivity, "2" opens Detail22Activity with item_id under two keys, "3" passes
        // content as the url to WebActivity3, and any other type does nothing.
        banner?.setOnBannerListener(OnBannerListener { position ->
            val ad = bannerList[position]
            when(ad.type){
                "1"-> {
                    startActivity<WebActivity>("title" to ad.title, "url" to ad.link_url)
                }
                "2"-> {
                    startActivity<Detail22Activity>("ids" to ad.item_id,
                        "item_id" to ad.item_id)
                }
                "3"-> {
                    startActivity<WebActivity3>("title" to ad.title, "url" to ad.content)
                }
            }
        })
    }

    /**
     * Only "1" and "0" are matched in the publish tile handler; any other value shows the
     * review-pending toast.
     */
    var is_company: String = "0"//是否认证为企业


    /**
     * Opens the detail page from a detail result, also passing item_type.
     */
    override fun setData4(info: DetailAllBean) {
        startActivity<Detail22Activity>("ids" to info.item_id,
            "item_type" to info.item_type,"item_id" to info.item_id)
    }

    override fun initView() {
        mPresenter.attachView(this)

    }

    /**
     * Order matters: both lateinit adapters (adpater here, adpater2 inside getHead) must exist
     * before getNet, because setData writes to both.
     */
    override fun lazyLoad() {
        view!!.seach22.onClick {
            startActivity<SqSeachActivity>()
        }
        view!!.message.onClick {
            if (LoginUtils.isLogin()) {
                startActivity<MessageActivity>()
            } else {
                startActivity<LoginActivity>()
            }
        }
        adpater = Tab2Adapter(list)
        view!!.rv22.layoutManager = LinearLayoutManager(requireActivity())
        adpater.addHeaderView(getHead())
        adpater.bindToRecyclerView(view!!.rv22)
        adpater.setOnItemClickListener { _, _, position ->
            startActivity<DetailActivity>("bean" to list[position])
        }
        // A refresh restarts at page 1 and turns load-more back on after an empty page or a short
        // first page turned it off.
        view!!.refreshLayout.setOnRefreshListener {
            p = 1
            getNet()
            view!!.refreshLayout.finishRefresh(2000)
            view!!.refreshLayout.setEnableLoadMore(true)
        }
        p=1
        getNet()

        view!!.refreshLayout.setOnLoadMoreListener {
            // Fewer than 10 posts loaded means the first page was already short, so no further
            // page is asked for; with 7 posts load-more turns off and p stays 1.
            if (list.size < 10) {
                view!!.refreshLayout.setEnableLoadMore(false)
            }else{
                p++
                getNet()
            }
            view!!.refreshLayout.finishLoadMore(2000)
        }
    }

    private fun getNet() {
        val params = HttpParams()
        // The token is the logged-in user's, or null when there is no user.
        params.put("token", LoginUtils.getUser()?.token)
        params.put("p", p)
        // The reply arrives through setData, which reads p to tell a first page from a later one.
        mPresenter.getData("Api/Community/community_index", params)
    }


    private fun getHead(): View {
        val head = View.inflate(requireActivity(), R.layout.head2, null)
        banner = head.findViewById(R.id.banner)


        val rv2 = head.findViewById<RecyclerView>(R.id.rv2)

        // Five category tiles per row.
        rv2.layoutManager = GridLayoutManager(requireActivity(), 5)
        adpater2 = Tab2SortAdapter(list2)
        adpater2.bindToRecyclerView(rv2)
        // Reads the list2 field at click time, so it sees the list that setData installed rather
        // than the empty one the adapter was built with.
        adpater2.setOnItemClickListener { _, _, position ->
            if (list2[position].community_cid=="-1"){
                if (LoginUtils.isLogin()){
                    startActivity<FwActivity>()
                }else{
                    startActivity<LoginActivity>()
                }
            }else if (list2[position].community_cid=="-2"){
                if (LoginUtils.isLogin()){
                    // Publishing needs a verified company; unverified users get the prompt dialog
                    // instead.
                    if (is_company == "1"){
                        startActivity<MyFbActivity>()
                    }else if (is_company == "0"){
                        getDialogDate()
                    }else{
                        Toast.makeText(requireActivity(),"企业认证正在审核",Toast.LENGTH_SHORT).show()
                    }

                }else{
                    startActivity<LoginActivity>()
                }
            }else{
                startActivity<CfZlActivity>("bt" to list2[position].cat_name,
                    "community_cid" to list2[position].community_cid)
            }

        }
        return head
    }
    lateinit var adpater2: Tab2SortAdapter


    /**
     * Prompts an unverified user to start company verification; "immediately verify" closes the
     * dialog and opens AuthenticationActivity, while the other button only closes it.
     */
    fun getDialogDate(){
        val dialogView = LayoutInflater.from(context).inflate(
            R.layout.item_customts,
            null
        )
        val tv_yes = dialogView.findViewById<TextView>(R.id.tv_yes)
        val tv_no = dialogView.findViewById<TextView>(R.id.tv_no)
        val tv_date = dialogView.findViewById<TextView>(R.id.tv_date)
        val tv_title = dialogView.findViewById<TextView>(R.id.tv_title2)
        tv_date.text = "发布内容需要进行企业认证"
        tv_title.text = "提醒"
        tv_no.text = "暂不认证"
        tv_yes.text = "立即认证"

        val dialogBuilder = AlertDialog.Builder(context).create()
        // Transparent window background so only the custom layout's own background shows.
        dialogBuilder.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialogBuilder.setView(dialogView)
        tv_yes.onClick {
            dialogBuilder.dismiss()
            startActivity<AuthenticationActivity>()
        }
        tv_no.onClick {
            dialogBuilder?.dismiss()
        }
        dialogBuilder.show()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view so the presenter stops calling back into a destroyed fragment.
        mPresenter.detachView()
    }

     /**
      * Reloads page 1 for callers outside the fragment; unlike pull-to-refresh it leaves the
      * load-more setting as it was.
      */
     fun update() {
        p=1
         getNet()
    }
}
