/*
 * Robolectric tests for city-plan queries and the screens other flows reuse: about, map location,
 * city picker, region pickers, attachment viewer, recharge, plus two DialogUtils and TimeUtils
 * rules. Each case starts its screen from an Intent built by HomeUi, waits on AppServer.pump for
 * server data, and then checks the result code and extras of finished screens, the Intents they
 * start, toasts, or rows stored at the server. Pickers started for a result are checked by reading
 * the shadow's result and, where the flow returns, by feeding that result back with receiveResult.
 * Some cases set system properties around a start and clear them in finally, because these
 * properties are shared by the whole test process.
 */
package com.dorromex.qibaitong

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorromex.qibaitong.baidumap.LocationActivity
import com.dorromex.qibaitong.ui.activity.AboutActivity
import com.dorromex.qibaitong.ui.activity.AddressDialog2Activity
import com.dorromex.qibaitong.ui.activity.AddressDialogActivity
import com.dorromex.qibaitong.ui.activity.CityActivity
import com.dorromex.qibaitong.ui.activity.Detail22Activity
import com.dorromex.qibaitong.ui.activity.GhDetailActivity
import com.dorromex.qibaitong.ui.activity.PlanningQueryActivity
import com.dorromex.qibaitong.ui.activity.PlanningQueryListActivity
import com.dorromex.qibaitong.ui.activity.RechargeActivity
import com.dorromex.qibaitong.ui.activity.WebActivity
import com.dorromex.qibaitong.ui.activity.YjDetailActivity2
import com.baidu.location.BDLocation
import com.dorromex.qibaitong.util.AdrCallBack
import com.dorromex.qibaitong.util.DialogCallBack
import com.dorromex.qibaitong.util.DialogUtils
import com.dorromex.qibaitong.util.PreferenceUtils
import com.dorromex.qibaitong.util.TimeUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** City plans and the shared sub-flows: about, map location, city, region, attachments, recharge. */
class SubFlowTest : AppTest() {
    /**
     * Reads the list by id, R.id.rv by default, as most of these screens use it.
     */
    private fun Activity.rv(id: Int = R.id.rv): RecyclerView = findViewById(id)
    /**
     * Text of a TextView as a String, so it compares equal to a literal.
     */
    private fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /** The server's recharge orders of [userId] (the server has no route that reads them back). */
    private fun orders(userId: String): List<Map<String, Any?>> =
        AppServer.server.rows("orders").filter { it["user_id"].toString() == userId }

    /** A city-plan query by province, city and district lists the plans there, and a plan opens. */
    @Test
    fun cityPlanQueryByRegionOpensThePlan() {
        val q = HomeUi.start<PlanningQueryActivity>(HomeUi.intent(PlanningQueryActivity::class.java))
        assertEquals("规划查询", q.text(R.id.tv_title))
        // Province, city and district are chosen in order, because each picker offers only the
        // places under the previous choice.
        listOf(R.id.sheng to "山东省", R.id.sheng1 to "临沂市", R.id.sheng2 to "罗庄区").forEach { (id, name) ->
            val before = ShadowDialog.getLatestDialog()
            HomeUi.click(q.findViewById(id))
            assertTrue(AppServer.pump { ShadowDialog.getLatestDialog().let { it != null && it !== before && it.isShowing } })
            HomeUi.pick(name)
            assertEquals(name, q.text(id))
        }
        val list = HomeUi.opens(q) { q.findViewById<View>(R.id.commit).performClick() }
        assertEquals(PlanningQueryListActivity::class.java.name, list.component!!.className)
        // The county code handed to the list is the one for the district chosen last.
        assertEquals("371311", list.getStringExtra("county_code"))
        val l = HomeUi.start<PlanningQueryListActivity>(list)
        assertTrue(AppServer.pump { HomeUi.rows(l.rv()) == 1 })
        val open = HomeUi.opens(l) { HomeUi.row(l.rv(), 0).performClick() }
        assertEquals(GhDetailActivity::class.java.name, open.component!!.className)
        val gh = HomeUi.start<GhDetailActivity>(open)
        assertTrue(AppServer.pump { gh.text(R.id.bt2) == "罗庄区化工园区控制性详细规划" })
        // The plan's time line has no spaces after the colon, unlike the article headers.
        assertEquals("更新:2023-10-12 09:00", gh.text(R.id.time))
    }

    /** About us shows its title and opens the user agreement from the server. */
    @Test
    fun aboutOpensTheAgreement() {
        val a = HomeUi.start<AboutActivity>(HomeUi.intent(AboutActivity::class.java))
        assertEquals("关于我们", a.text(R.id.tv_title))
        val web = HomeUi.opens(a) { a.findViewById<View>(R.id.fwxy).performClick() }
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals("用户协议", web.getStringExtra("title"))
        assertTrue(web.getStringExtra("url")!!.startsWith(AppServer.server.url()))
        val w = HomeUi.start<WebActivity>(web)
        // The WebView's last loaded URL shows that the screen loads the url extra as it was
        // passed.
        assertEquals(web.getStringExtra("url"), shadowOf(w.findViewById<android.webkit.WebView>(R.id.web)).lastLoadedUrl)
    }

    /** The map picker lists the located place and hands it back with its coordinates and region. */
    @Test
    fun locationPickerReturnsThePlaceTapped() {
        val loc = HomeUi.start<LocationActivity>(HomeUi.intent(LocationActivity::class.java))
        assertTrue(AppServer.pump { HomeUi.rows(loc.rv()) > 0 })
        HomeUi.row(loc.rv(), 0).performClick()
        // Tapping a place ends the picker with RESULT_OK.
        assertTrue(loc.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(loc).resultCode)
        val r = shadowOf(loc).resultIntent
        // Coordinates come back as strings, not doubles.
        assertEquals("35.008282", r.getStringExtra("lat"))
        assertEquals("118.427175", r.getStringExtra("lng"))
        assertEquals(listOf("山东省", "临沂市", "兰山区"), listOf("province", "city", "county").map { r.getStringExtra(it) })
        // ade joins province, city and district with no separator.
        assertEquals("山东省临沂市兰山区", r.getStringExtra("ade"))
        var fix: BDLocation? = null
        (loc.application as App).startLocation2(object : AdrCallBack { override fun onSuccess(location: BDLocation) { fix = location } })
        assertTrue(AppServer.pump { fix?.city == "临沂市" })
    }

    /** The city picker shows the located city, finds cities by name, and the map picker moves to the one chosen. */
    @Test
    fun cityPickerReturnsTheCityAndTheMapMovesThere() {
        val loc = HomeUi.start<LocationActivity>(HomeUi.intent(LocationActivity::class.java))
        HomeUi.click(loc.findViewById(R.id.lysdf))
        // The city row starts its picker for a result, with request code 113.
        val req = shadowOf(loc).nextStartedActivityForResult
        assertEquals(113, req.requestCode)
        val city = HomeUi.start<CityActivity>(req.intent)
        assertTrue(AppServer.pump { city.text(R.id.tv_l_address) == "临沂市" })
        // Typing 临 alone filters the search list to five cities.
        city.findViewById<EditText>(R.id.tv_to_search).setText("临")
        val found = city.rv(R.id.rv_search)
        assertEquals(5, HomeUi.rows(found))
        HomeUi.rowWith(found, "临沂市").performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(city).resultCode)
        val back = shadowOf(city).resultIntent
        assertEquals("临沂市", back.getStringExtra("region_name"))
        // Hands the picker's result back to the map screen as the system would.
        shadowOf(loc).receiveResult(req.intent, Activity.RESULT_OK, back)
        assertEquals("临沂市", loc.text(R.id.lysdf))
        // The map center is compared exactly as doubles with the chosen city's coordinates.
        assertTrue(AppServer.pump { loc.lat_m == 35.1047 && loc.lng_m == 118.3564 })
    }

    /** The region pickers walk province, city, district (and town) and return codes with result 99; reopened, they show the choice. */
    @Test
    fun regionPickersReturnTheChosenCodes() {
        // These extras are passed empty, which stands for no earlier choice.
        val empty = listOf("province", "province_id", "city", "city_id", "province_code", "city_code", "district", "district_id", "district_code", "country_type")
        val d = HomeUi.start<AddressDialogActivity>(HomeUi.intent(AddressDialogActivity::class.java, *empty.map { it to "" }.toTypedArray()))
        for (name in listOf("山东省", "临沂市", "兰山区")) {
            assertTrue(AppServer.pump { HomeUi.texts(d.rv()).contains(name) })
            // Each click moves the picker to the next level, so the next name appears only after
            // this one is chosen.
            HomeUi.rowWith(d.rv(), name).performClick()
        }
        assertTrue(d.isFinishing)
        // The pickers finish with result code 99 rather than RESULT_OK.
        assertEquals(99, shadowOf(d).resultCode)
        val r = shadowOf(d).resultIntent
        assertEquals(listOf("370000", "371300", "371302"), listOf("province_code", "city_code", "district_code").map { r.getStringExtra(it) })
        // Reopening with the returned extras must show the district level and the chosen path.
        val again = HomeUi.start<AddressDialogActivity>(Intent(r).setClass(d, AddressDialogActivity::class.java))
        assertTrue(AppServer.pump { HomeUi.texts(again.rv()) == listOf("兰山区", "罗庄区", "河东区") })
        // Here R.id.tabLayout is a RecyclerView listing the chosen path.
        assertEquals(listOf("山东省", "临沂市", "兰山区"), HomeUi.texts(again.rv(R.id.tabLayout)))

        val d2 = HomeUi.start<AddressDialog2Activity>(HomeUi.intent(AddressDialog2Activity::class.java))
        // The second picker walks one level further, to the town.
        for (name in listOf("山东省", "临沂市", "罗庄区", "盛庄街道")) {
            assertTrue(AppServer.pump { HomeUi.texts(d2.rv()).contains(name) })
            HomeUi.rowWith(d2.rv(), name).performClick()
        }
        assertEquals(99, shadowOf(d2).resultCode)
        assertEquals("371311002", shadowOf(d2).resultIntent.getStringExtra("cz_code"))
        assertEquals("盛庄街道", shadowOf(d2).resultIntent.getStringExtra("cz_name"))
    }

    /** An attachment row opens the file viewer; with no X5 core a document goes to the browser, an image shows inline. */
    @Test
    fun attachmentsOpenInBrowserOrInline() {
        val detail = HomeUi.start<Detail22Activity>(HomeUi.intent(Detail22Activity::class.java, "ids" to "35", "item_id" to "35"))
        // A lambda, because rv222 may not exist until the detail has loaded, so it is looked up
        // again on each call.
        val files = { detail.findViewById<RecyclerView?>(R.id.rv222) }
        assertTrue(AppServer.pump { files()?.let { HomeUi.rows(it) } == 1 })
        val open = HomeUi.opens(detail) { HomeUi.row(files()!!, 0).performClick() }
        assertEquals(YjDetailActivity2::class.java.name, open.component!!.className)
        // The viewer receives the file's full URL on the server in its content extra.
        assertEquals(AppServer.server.url() + "seed/files/wfml2021.txt", open.getStringExtra("content"))
        val viewer = HomeUi.start<YjDetailActivity2>(open)
        // Without the X5 core, a document is handed to the browser with this toast.
        assertEquals("X5内核没有加载完成,打开外部浏览器", HomeUi.toast())
        val browser = shadowOf(viewer).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        // The browser Intent carries the same URL as its data.
        assertEquals(open.getStringExtra("content"), browser.dataString)
        assertTrue(viewer.isFinishing)
        // A file named as a .png shows inline: the image view is visible, the web area is hidden,
        // and the screen stays open.
        val image = HomeUi.start<YjDetailActivity2>(HomeUi.intent(YjDetailActivity2::class.java,
            "bt" to "危险废物标签样式.png", "time" to "", "content" to AppServer.server.url() + "seed/files/label.png"))
        assertEquals(View.VISIBLE, image.findViewById<View>(R.id.image).visibility)
        assertEquals(View.GONE, image.findViewById<View>(R.id.rootRl).visibility)
        assertFalse(image.isFinishing)
    }

    /** Recharge lists the diamond options; an option creates an unpaid order at the server and adds no diamonds. */
    @Test
    fun rechargeCreatesAnUnpaidOrder() {
        val me = AppServer.login()
        // The count before the purchase lets the check below expect one more order.
        val before = orders(me.user_id).size
        val r = HomeUi.start<RechargeActivity>(HomeUi.intent(RechargeActivity::class.java))
        assertTrue(AppServer.pump { HomeUi.rows(r.rv()) == 4 })
        assertEquals(listOf("6币", "30币", "68币", "128币"), HomeUi.texts(r.rv()))
        HomeUi.click(r.findViewById(R.id.commit))
        // Commit with no option chosen is refused with a toast.
        assertEquals("请选择充值金额", HomeUi.toast())
        // Row 1 is the 30-coin option, so the price shows 30.
        HomeUi.click(HomeUi.row(r.rv(), 1))
        assertEquals("30", r.text(R.id.price))
        HomeUi.click(r.findViewById(R.id.commit))
        // The wait ends when the screen stores 33 under statePay after placing the order.
        assertTrue(AppServer.pump { PreferenceUtils.getIntDefault("statePay", 0) == 33 })
        assertEquals(before + 1, orders(me.user_id).size)
        // The new order is left unpaid, with state 0.
        assertEquals("0", orders(me.user_id).last()["state"].toString())
        assertFalse(r.isFinishing)
        val options = AppServer.post("Api/User/get_diamond_option_list", "token" to me.token)
        // The user's integral_num stays 0, so no diamonds are added by an unpaid order.
        assertEquals("0", options["data"].asJsonObject["integral_num"].asString)
    }

    /** A blank place search is refused, an unknown place says so, and with no located city the city row says it failed. */
    @Test
    fun placeSearchAndLocatedCityFailures() {
        val loc = HomeUi.start<LocationActivity>(HomeUi.intent(LocationActivity::class.java))
        HomeUi.search(loc.findViewById(R.id.search_et), " ")
        assertEquals("搜索地点不能为空", HomeUi.toast())
        HomeUi.search(loc.findViewById(R.id.search_et), "不存在的地点")
        // An unknown place ends with this toast after the search reply.
        assertTrue(AppServer.pump { HomeUi.toast() == "没有搜到" })
        // Set only around this start and cleared in finally, so later tests see the default.
        System.setProperty("baidu.fix", "false")
        try {
            val failed = HomeUi.start<LocationActivity>(HomeUi.intent(LocationActivity::class.java))
            AppServer.pump(300) { false }
            // A failed fix leaves the screen open.
            assertFalse(failed.isFinishing)
        } finally {
            System.clearProperty("baidu.fix")
        }
        // An empty baidu.city is set for this start; the test then expects tapping the city row to
        // say no location is known.
        System.setProperty("baidu.city", "")
        try {
            val city = HomeUi.start<CityActivity>(HomeUi.intent(CityActivity::class.java))
            AppServer.pump(300) { false }
            HomeUi.click(city.findViewById(R.id.tv_l_address))
            assertEquals("定位失败无法获取到定位信息", HomeUi.toast())
            assertFalse(city.isFinishing)
        } finally {
            System.clearProperty("baidu.city")
        }
    }

    /** The reward dialog's box ticks and unticks its choice; a shifted time range far ahead keeps both dates whole. */
    @Test
    fun rewardBoxAndTimeRangeRules() {
        // Any started activity serves as the dialog's host.
        val host = HomeUi.start<AboutActivity>(HomeUi.intent(AboutActivity::class.java))
        DialogUtils.newInstance().Show3(host, object : DialogCallBack { override fun onConfirm() {} })
        val box = ShadowDialog.getLatestDialog().findViewById<View>(R.id.tx)
        box.performClick()
        // Each tap flips flower between 1 and 0. The reads use defaults that differ from the
        // expected values, so a missing write would fail the check.
        assertEquals(1, PreferenceUtils.getIntDefault("flower", 0))
        box.performClick()
        assertEquals(0, PreferenceUtils.getIntDefault("flower", 1))
        // The start plus 2 hours gives 10:00 to 12:00 on the same day, both dates in full,
        // followed by the length in hours.
        assertEquals("06月01日 10:00-06月01日 12:00,2小时", TimeUtils.changeTime("2099-06-01 10:00", "2"))
    }
}
