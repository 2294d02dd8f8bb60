/*
 * Builds the home screen. lazyLoad wires a pull-to-refresh layout, a five-column module grid,
 * search and message buttons, and a ViewPager with four child tab fragments. getBanaer asks the
 * presenter for the home payload, and the presenter calls back setData, which fills the banner,
 * the module grid and a header image. Selecting a tab stores its index in num18. getNet reads
 * num18 to pass a refresh (0) or load-more (1) request to the matching child fragment's updata.
 * initView attaches the presenter and registers with EventBus, onDestroy undoes both, and noMore
 * switches off load-more until a refresh or tab change turns it back on.
 */
package com.dorromex.qibaitong.ui.fragment

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.HomeSortAdapter
import com.dorromex.qibaitong.base.BaseFragment
import com.dorromex.qibaitong.bean.DetailAllBean
import com.dorromex.qibaitong.bean.HomeTobBean
import com.dorromex.qibaitong.mvp.contract.HomeContract
import com.dorromex.qibaitong.mvp.presenter.HomePresenter
import com.dorromex.qibaitong.ui.activity.ComprehensiveReportingActivity2
import com.dorromex.qibaitong.ui.activity.Detail22Activity
import com.dorromex.qibaitong.ui.activity.EconomicsActivity
import com.dorromex.qibaitong.ui.activity.EnvironmentProtectionActivity
import com.dorromex.qibaitong.ui.activity.GuideActivity3
import com.dorromex.qibaitong.ui.activity.HazardousWasteActivity
import com.dorromex.qibaitong.ui.activity.HomeSeachActivity
import com.dorromex.qibaitong.ui.activity.LoginActivity
import com.dorromex.qibaitong.ui.activity.MainActivity
import com.dorromex.qibaitong.ui.activity.MessageActivity
import com.dorromex.qibaitong.ui.activity.QueryActivity
import com.dorromex.qibaitong.ui.activity.ServiceOrganizationActivity
import com.dorromex.qibaitong.ui.activity.SortActivity
import com.dorromex.qibaitong.ui.activity.WebActivity
import com.dorromex.qibaitong.ui.activity.WebActivity3
import com.dorromex.qibaitong.util.GlideImageLoader
import com.dorromex.qibaitong.util.LoginUtils
import com.dorromex.qibaitong.util.XImage
import com.dorromex.qibaitong.util.eventBus.Event2
import com.lzy.okgo.model.HttpParams
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.sdk27.coroutines.onClick

class HomeFragment : BaseFragment(), HomeContract.View {


    /**
     * Presenter callback for the home payload. It swaps in the new module list and pushes it to
     * the adapter. adpater2 is lateinit, so this depends on lazyLoad having built the adapter
     * first; lazyLoad calls getBanaer only after creating it.
     */
    override fun setData(info: HomeTobBean) {
        setBanner(info.ad_list)
        list23 = info.module_list
        adpater2.setNewData(list23)
        // The third argument, 1, is passed through to XImage unchanged.
        XImage.loadImage(view!!.findViewById<ImageView>(R.id.iamge8),info.banner_url,1)

    }

    /**
     * Splits the ads into two parallel lists, image URLs and titles, kept in the same order. This
     * keeps banner index i pointing at bannerList[i] inside the click listener. For example, three
     * ads give three images and three titles, and a tap on index 2 reads bannerList[2].
     */
    private  fun setBanner(bannerList: ArrayList<HomeTobBean.Ad>){
        val list: MutableList<String?>

        list = ArrayList()
        val list1: MutableList<String>

        list1 = ArrayList()
        list.clear()
        list1.clear()
        var b: HomeTobBean.Ad

        bannerList.forEachIndexed { position, i ->
                b =bannerList.get(position)
                list.add(b.img_url)
                list1.add(b.title)
        }
        // All setters run before start(): circle indicator, Glide loading, depth-page transition,
        // auto-play every 6000 ms (6 s) and a centred indicator.
        view!!.findViewById<Banner>(R.id.banner4).setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        view!!.findViewById<Banner>(R.id.banner4).setImageLoader(GlideImageLoader())
        view!!.findViewById<Banner>(R.id.banner4)?.setImages(list)
        view!!.findViewById<Banner>(R.id.banner4)?.setBannerAnimation(Transformer.DepthPage)
        view!!.findViewById<Banner>(R.id.banner4)?.setBannerTitles(list1)
        view!!.findViewById<Banner>(R.id.banner4)?.isAutoPlay(true)
        view!!.findViewById<Banner>(R.id.banner4)?.setDelayTime(6000)
        view!!.findViewById<Banner>(R.id.banner4)?.setIndicatorGravity(BannerConfig.CENTER)
        view!!.findViewById<Banner>(R.id.banner4)?.start()
        // Routes a tap by the ad's type string. "1" opens WebActivity on link_url. "2" opens
        // Detail22Activity with item_id under both "ids" and "item_id". "3" opens WebActivity3
        // using content as the url. Any other type does nothing.
        view!!.findViewById<Banner>(R.id.banner4)?.setOnBannerListener { i ->
            val b2  = bannerList.get(i)
            when(b2.type){
                "1" ->{
                    startActivity<WebActivity>("title" to b2.title,"url" to b2.link_url)

                }    //网页
                "2" ->{
                    startActivity<Detail22Activity>("ids" to b2.item_id,"item_id" to b2.item_id)

                }    //详情
                "3" ->{
                    startActivity<WebActivity3>("title" to b2.title,"url" to b2.content)

                }       //公告

            }
        }
    }
    /**
     * Backs the module grid and is replaced wholesale by setData. The grid's click handler indexes
     * into it by position.
     */
    var list23: ArrayList<HomeTobBean.Module> = ArrayList()
    lateinit var adpater2: HomeSortAdapter
    /**
     * Built on first access, which is in initView. requireActivity means the fragment must already
     * be attached at that point.
     */
    private val mPresenter: HomePresenter by lazy {
        HomePresenter(requireActivity())
    }
    var num1 = 0
    /**
     * Index of the selected tab, 0 to 3. It starts at 0, so refreshes go to the first tab until
     * another tab is picked.
     */
    var num18 = 0
    var stop = 0
    var acc: MainActivity? = null

    internal var permission = arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")

    /**
     * Pager pages in tab order. MyPagerAdapter reads this list directly.
     */
    val fragments: MutableList<Fragment> = ArrayList()
    private var fragment1: HomeTab1Fragment? = null
    private var fragment2: HomeTab2Fragment? = null
    private var fragment3: HomeTab3Fragment? = null
    private var fragment4: HomeTab4Fragment? = null

    override fun initView() {
        mPresenter.attachView(this)
        EventBus.getDefault().register(this)
    }

    override fun lazyLoad() {
        // The cast throws if the fragment is hosted by any activity other than MainActivity.
        acc = activity as MainActivity
            // A pull-to-refresh reloads the current tab's first page (type 0) and the banner and
            // module data. It closes the indicator after 2000 ms and re-enables load-more that
            // noMore may have switched off.
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout88)!!.setOnRefreshListener {
                getNet(0)
                getBanaer()
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout88)!!.finishRefresh(2000)
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout88)!!.setEnableLoadMore(true)
            }

            // Load-more asks the current tab for its next page (type 1). The indicator is closed
            // after 2000 ms whatever the request returns.
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout88)!!.setOnLoadMoreListener {

                getNet(1)
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout88)!!.finishLoadMore(2000)
            }

        // Five columns, so ten modules fill two rows.
        view!!.findViewById<RecyclerView>(R.id.rv23).layoutManager = GridLayoutManager(requireActivity(),5)
        adpater2 = HomeSortAdapter(list23)
        adpater2.bindToRecyclerView(view!!.findViewById<RecyclerView>(R.id.rv23))
        // Targets are chosen by grid position, not by module id, so reordering module_list changes
        // which screen each cell opens. Positions 0, 1, 4, 5 and 6 pass that module's id and/or
        // name. Positions 1, 4 and 5 share GuideActivity3 with empty filter extras. Positions
        // above 9 do nothing.
        adpater2.setOnItemClickListener { adapter, view, i ->
            when(i){
                0 ->{
                    startActivity<EnvironmentProtectionActivity>("parent_id" to list23.get(i).id)
                }
                1 ->{
                    startActivity<GuideActivity3>("bt" to list23.get(i).module_name,"module_id" to list23.get(i).id,"region_code" to "","industry_id" to "","name" to "","keyword" to "")
                }   //环保指南
                2 ->{
                    startActivity<SortActivity>()

                }                     //分类信息
                3 ->{
                    startActivity<HazardousWasteActivity>()
                }    //危废处置
                4 ->{
                    startActivity<GuideActivity3>("bt" to list23.get(i).module_name,"module_id" to list23.get(i).id,"region_code" to "","industry_id" to "","name" to "","keyword" to "")
                }    //环保法规
                5 ->{
                    startActivity<GuideActivity3>("bt" to list23.get(i).module_name,"module_id" to list23.get(i).id,"region_code" to "","industry_id" to "","name" to "","keyword" to "")
                }    //环保文件
                6 ->{
                    startActivity<ComprehensiveReportingActivity2>("bt" to list23.get(i).module_name,"module_id" to list23.get(i).id)
                }    //综合填报
                7 ->{
                    startActivity<EconomicsActivity>()
                }   //环保经济政策
                8 ->{
                    startActivity<QueryActivity>()
                }           //小微企业查一查
                9 ->{
                    startActivity<ServiceOrganizationActivity>()
                }    //参与服务机构
            }
        }

        // The first fetch runs only after the adapter exists, so setData can use adpater2 safely.
        getBanaer()
        view!!.findViewById<TextView>(R.id.seach6).onClick {
            startActivity<HomeSeachActivity>()
        }

        view!!.findViewById<ImageView>(R.id.home_message).onClick {
            // The message screen needs a logged-in user; otherwise the login screen opens instead.
            if (LoginUtils.isLogin()){
                startActivity<MessageActivity>()
            }else{
                startActivity<LoginActivity>()
            }

        }

        // The four tab fragments are created here, and getNet reaches them through these fields.
        // Each call to lazyLoad appends another four to fragments.
        fragment1 = HomeTab1Fragment()
        fragment2 = HomeTab2Fragment()
        fragment3 = HomeTab3Fragment()
        fragment4 = HomeTab4Fragment()

        fragments.add(fragment1!!)
        fragments.add(fragment2!!)
        fragments.add(fragment3!!)
        fragments.add(fragment4!!)

        val manager = childFragmentManager
        // childFragmentManager nests the tab pages in this fragment's own lifecycle.
        val adapter = MyPagerAdapter(manager)
        view!!.findViewById<ViewPager>(R.id.viewpager).adapter =adapter

        view!!.findViewById<TabLayout>(R.id.tabLayout).addTab(view!!.findViewById<TabLayout>(R.id.tabLayout).newTab())
        view!!.findViewById<TabLayout>(R.id.tabLayout).addTab(view!!.findViewById<TabLayout>(R.id.tabLayout).newTab())
        view!!.findViewById<TabLayout>(R.id.tabLayout).addTab(view!!.findViewById<TabLayout>(R.id.tabLayout).newTab())
        view!!.findViewById<TabLayout>(R.id.tabLayout).addTab(view!!.findViewById<TabLayout>(R.id.tabLayout).newTab())

        // setupWithViewPager rebuilds the tab strip from the pager adapter. MyPagerAdapter
        // supplies no page titles, so the texts are set afterwards.
        view!!.findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(view!!.findViewById<ViewPager>(R.id.viewpager))//将TabLayout和ViewPager关联起来
        view!!.findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)?.text = "精选"
        view!!.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)?.text = "快讯"
        view!!.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)?.text = "公告"
        view!!.findViewById<TabLayout>(R.id.tabLayout).getTabAt(3)?.text = "问答"

        // A limit of 4 keeps all four pages alive; only 3 neighbours are ever off screen.
        view!!.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit =4
        //给TabLayout设置监听
        view!!.findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Switching tabs records the new index, loads that tab's first page and re-enables
            // load-more. Reselecting the current tab does not reload it.
            override fun onTabSelected(tab: TabLayout.Tab) {
                num18 = tab.position
                getNet(0)
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout88).setEnableLoadMore(true)

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })


    }


    /**
     * type is 0 for refresh and 1 for load-more, as passed by the listeners above. Before lazyLoad
     * creates the tab fragments, the safe calls make this a no-op.
     */
    private fun getNet(type :Int){

        when (num18) {
            0 ->{
                fragment1?.updata(type)
            }       //精选
            1 ->{
                fragment2?.updata(type)
            }       //快讯
            2 ->{
                fragment3?.updata(type)
            }       //公告
            3 ->{
                fragment4?.updata(type)
            }       //问答
        }

    }

    /**
     * The token is null when no user is logged in; the request is still sent. The response arrives
     * through setData.
     */
    private fun getBanaer(){
        val params = HttpParams()
        params.put("token",LoginUtils.getUser()?.token)
        mPresenter.getData("/Api/Index/index", params)
    }

    /**
     * Mirrors initView: unregisters from EventBus and detaches the presenter.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mPresenter.detachView()
    }

    /**
     * Stays off until a refresh or another tab turns load-more back on.
     */
    fun noMore() {
       view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout88)!!.setEnableLoadMore(false)
    }


    private fun setNewData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun  setData2(info: String) {

    }




    override fun  setError() {

    }

    override fun  setData4(info: DetailAllBean) {
    }



    /**
     * Mainthread（主线程）
     * Backgound（后台线程）
     * Async（异步线程）
     * Post（和发布线程同线程）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: Event2) {

    }

    fun update(){
    }

    /**
     * An inner class so it can read the enclosing fragments list. Page position n is fragments[n].
     */
    inner class MyPagerAdapter( fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {

            return fragments[position]
        }

        override fun getCount(): Int {

            return fragments.size
        }
    }
}
