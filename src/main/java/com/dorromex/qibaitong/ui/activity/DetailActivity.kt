/*
 * Shows one item passed in as a serialized FBean: fills its text fields, runs an image banner with
 * a page counter, and offers either a dial button or a delete action, depending on whether the
 * logged-in user owns the item. Confirming a delete sends the user's token and the item's cid
 * through DetailPresenter. The view callback setData toasts the text it is given and closes the
 * screen. The presenter is attached when the activity is constructed and detached in onDestroy.
 */
package com.dorromex.qibaitong.ui.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.viewpager.widget.ViewPager

import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.FBean
import com.dorromex.qibaitong.mvp.contract.DetailContract
import com.dorromex.qibaitong.mvp.presenter.DetailPresenter
import com.dorromex.qibaitong.util.DialogCallBack
import com.dorromex.qibaitong.util.DialogUtils
import com.dorromex.qibaitong.util.GlideImageLoader
import com.dorromex.qibaitong.util.LoginUtils
import com.lzy.okgo.model.HttpParams
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer

import kotlinx.android.synthetic.main.activity_detail.*

import org.jetbrains.anko.sdk27.coroutines.onClick

class DetailActivity : BaseActivity(), DetailContract.View {

    /**
     * Every call shows a short toast and then finishes, so any reply delivered here ends this
     * screen.
     */
    override fun setData(info: String) {
        Toast.makeText(this,info, Toast.LENGTH_SHORT).show()
        finish()
    }

    private val mPresenter by lazy {
        DetailPresenter(this)
    }

    init {
        // Runs during construction, before onCreate, which forces the lazy presenter to be created
        // with this activity.
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_detail

    }

    /**
     * Holds the image count that the page listener uses as the total in its label, and is set in
     * initData before setBanner runs.
     */
    var arr=0
    /**
     * Stays empty until initData copies link_phone, and the dial click does nothing while it is
     * blank.
     */
    var phoneNumber=""
    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text="详情"
        tv_right.text="删除"
        tv_right.setTextColor(Color.parseColor("#EB4D4C"))
    }

    override fun initData() {
        call.onClick {
            if(!phoneNumber.isNullOrBlank()){
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
                startActivity(intent)
            }
        }
        // The non-null cast throws if the extra is missing or is not an FBean.
        var bean=intent.getSerializableExtra("bean") as FBean

        // When the ids match, the owner sees delete and no call button; any other user sees the
        // reverse.
        if(LoginUtils.getUser()?.user_id==bean.user_id){
            tv_right.visibility= View.VISIBLE
            call.visibility= View.GONE
        }else{
            tv_right.visibility= View.GONE
            call.visibility= View.VISIBLE
        }
        // The counter starts at the first image, so three images show "1/3".
        num3.text="1/"+bean.pic_arr.size
        arr=bean.pic_arr.size
        setBanner(bean.pic_arr)
        title2.text=bean.title
        content.text=bean.content
        addr.text=bean.addr
        region.text=bean.region
        link_phone.text=bean.link_phone
        phoneNumber=bean.link_phone
        cat_name.text=bean.cat_name
        company_name.text=bean.company_name
        company_name2.text=bean.link_man
        tv_right.onClick {
            DialogUtils.newInstance().Show(this@DetailActivity, "确定要删除吗?", object : DialogCallBack {
                override fun onConfirm() {
                    var params= HttpParams()
                    params.put("token",LoginUtils.getUser()?.token)
                    params.put("cid",bean.cid)
                    mPresenter.getData("Api/Community/del_community",params)
                }
            })

        }
    }
    //轮播图
    private fun setBanner(bannerList:ArrayList<String>) {
        val images = java.util.ArrayList<String>()
        val titles = java.util.ArrayList<String>()
        images.clear()
        titles.clear()
        for (b in bannerList) {
                images.add(b)
                // Each image gets the same fixed title, which keeps the titles list the same
                // length as the images list.
                titles.add("b.name")
        }

        findViewById<Banner>(R.id.banner).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageSelected(p0: Int) {
                // p0 is zero-based, so with arr=3 selecting p0=1 shows "2/3".
                findViewById<TextView>(R.id.num3).text="${p0+1}/$arr"
            }
        })

        findViewById<Banner>(R.id.banner).setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        findViewById<Banner>(R.id.banner)?.setImageLoader(GlideImageLoader())
        findViewById<Banner>(R.id.banner)?.setImages(images)
        findViewById<Banner>(R.id.banner)?.setBannerAnimation(Transformer.DepthPage)
        findViewById<Banner>(R.id.banner)?.setBannerTitles(titles)
        findViewById<Banner>(R.id.banner)?.isAutoPlay(true)
        // With autoplay on, the banner advances every 3000 ms.
        findViewById<Banner>(R.id.banner)?.setDelayTime(3000)
        findViewById<Banner>(R.id.banner)?.setIndicatorGravity(BannerConfig.CENTER)
        // start is called only after every setting above has been applied.
        findViewById<Banner>(R.id.banner)?.start()

        findViewById<Banner>(R.id.banner)?.setOnBannerListener { position ->
            var bean=bannerList[position]
        }
    }

    override fun start() {

    }
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in init.
        mPresenter.detachView()
    }
}
