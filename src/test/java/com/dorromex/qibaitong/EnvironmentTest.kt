/*
 * Drives the environment-protection screens under Robolectric against the test server. Each test
 * opens an activity with intent extras and waits through AppServer.pump for server data to land.
 * It then taps views and picker wheels and checks the lists, the texts and the intents the screens
 * start. The private helpers are the shared toolkit: open builds activities, click and search idle
 * the main looper after acting, row scrolls a list until a text shows, pick sets dialog wheels,
 * and drag and pull synthesize refresh gestures. Application tests find their stored rows through
 * applies, using company names made unique with System.nanoTime.
 */
package com.dorromex.qibaitong

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dorromex.qibaitong.baidumap.LocationActivity
import com.dorromex.qibaitong.ui.activity.AddressDialogActivity
import com.dorromex.qibaitong.ui.activity.ComprehensiveReportingActivity
import com.dorromex.qibaitong.ui.activity.ComprehensiveReportingActivity2
import com.dorromex.qibaitong.ui.activity.Detail22Activity
import com.dorromex.qibaitong.ui.activity.EconomicsActivity
import com.dorromex.qibaitong.ui.activity.EnvironmentProtectionActivity
import com.dorromex.qibaitong.ui.activity.GuideActivity2
import com.dorromex.qibaitong.ui.activity.GuideActivity3
import com.dorromex.qibaitong.ui.activity.GuideActivity4
import com.dorromex.qibaitong.ui.activity.HazardousWasteActivity
import com.dorromex.qibaitong.ui.activity.IdentificationCardsActivity
import com.dorromex.qibaitong.ui.activity.IdentificationCardsActivity2
import com.dorromex.qibaitong.ui.activity.JgDetailActivity
import com.dorromex.qibaitong.ui.activity.LoginActivity
import com.dorromex.qibaitong.ui.activity.MyHandleActivity
import com.dorromex.qibaitong.ui.activity.OperateActivity
import com.dorromex.qibaitong.ui.activity.ServiceOrganizationActivity
import com.dorromex.qibaitong.ui.activity.SortActivity
import com.dorromex.qibaitong.ui.activity.WebActivity2
import com.dorromex.qibaitong.ui.fragment.Tab11Fragment
import com.dorromex.qibaitong.ui.fragment.Tab12Fragment
import com.dorromex.qibaitong.ui.fragment.Tab1Fragment
import com.dorromex.qibaitong.ui.fragment.Tab22Fragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Environment-protection data: the hub, guidance searches, directories, applications and agencies. */
class EnvironmentTest : AppTest() {

    /**
     * Builds the activity from an Intent aimed at cls, with each pair put as a string extra, and
     * runs setup() so the activity is created, started and resumed before it is returned.
     */
    private fun <T : Activity> open(cls: Class<T>, vararg extras: Pair<String, String>): T =
        Robolectric.buildActivity(cls, Intent(RuntimeEnvironment.getApplication(), cls).apply {
            // putExtra replaces an existing key, so if two pairs share a key the later value wins.
            extras.forEach { (k, v) -> putExtra(k, v) }
        }).setup().get()

    /**
     * Used when the intent was started by another screen, so the extras that screen set reach the
     * new activity unchanged.
     */
    private fun <T : Activity> open(intent: Intent, cls: Class<T>): T = Robolectric.buildActivity(cls, intent).setup().get()

    /**
     * nextStartedActivity takes the next recorded intent off the shadow's queue. Two calls
     * therefore read two different starts. The !! fails the test when the activity started
     * nothing.
     */
    private fun next(a: Activity): Intent = shadowOf(a).nextStartedActivity!!

    /**
     * Idling the main looper runs whatever the click handler posted, so assertions that follow see
     * its effects.
     */
    private fun click(v: View) { v.performClick(); shadowOf(Looper.getMainLooper()).idle() }

    /** The row of [rv] that shows [text], once the server's answer has landed; scrolls the list to bring it into view. */
    private fun row(rv: RecyclerView, text: String): View {
        // A var captured by the pump lambda, set on the round that finds the row.
        var found: View? = null
        // The layout manager's orientation picks the axis to scroll along when the row is not yet
        // on screen.
        val down = rv.layoutManager!!.canScrollVertically()
        assertTrue("row $text", AppServer.pump {
            // Only attached children are searched, and the text is matched as a substring of any
            // text AppServer.texts finds in the row. When two rows match, the first child wins.
            found = (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { r -> AppServer.texts(r).any { text in it } }
            if (found == null) {
                // Each miss scrolls half the list's extent, e.g. 500 px for a 1000 px tall list.
                // When the list cannot scroll further that way, it jumps back to position 0, so
                // later rounds search again from the top until pump gives up.
                if (down && rv.canScrollVertically(1)) rv.scrollBy(0, rv.height / 2) else if (!down && rv.canScrollHorizontally(1)) rv.scrollBy(rv.width / 2, 0) else rv.scrollToPosition(0)
            }
            found != null
        })
        // found is non-null here because the assertion above fails otherwise.
        return found!!
    }

    /** Picks row [index] of each wheel of the picker dialog that is showing, and confirms. */
    private fun pick(vararg index: Int) {
        // getLatestDialog is the most recently shown dialog, so pick must come right after the
        // click that opens the picker.
        val dialog = ShadowDialog.getLatestDialog()
        // Walks the view tree depth-first in child order, so wheel i is the i-th NumberPicker in
        // layout order.
        fun wheels(v: View): List<NumberPicker> = when (v) {
            is NumberPicker -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { wheels(v.getChildAt(it)) }
            else -> emptyList()
        }
        val all = wheels(dialog.window!!.decorView)
        // index[i] goes to wheel i. Wheels beyond the given indexes keep their value, and more
        // indexes than wheels throws. NumberPicker.setValue does not fire the value-change
        // listener, so what counts is what the dialog reads from the wheels when confirmed.
        index.forEachIndexed { i, v -> all[i].value = v }
        // android.R.id.button1 is the dialog's positive button.
        click(dialog.findViewById(android.R.id.button1))
    }

    private fun search(field: EditText, text: String) {
        field.setText(text)
        // Calling onEditorAction with IME_ACTION_SEARCH invokes the field's editor-action listener
        // as the keyboard's search key would. Idling then lets it finish.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Only the latest toast is read, and null when none has been shown since the last reset.
     */
    private fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** The company applications the server holds under [company] (it has no read route for them). */
    private fun applies(company: String): List<Map<String, Any?>> =
        AppServer.server.rows("handles").filter { it["company_name"] == company }

    /** A finger drags [dy] pixels over [layout] (up when negative) and lets go; then the layout settles, as the app's answer lands. */
    private fun drag(layout: SmartRefreshLayout, dy: Float) {
        // The drag runs down the layout's horizontal centre.
        val x = layout.width / 2f
        // Starts near the bottom for an upward drag and near the top for a downward one, so the
        // finger stays inside. For example, on a 1000 px layout, dy -600 runs from y 900 to 300.
        val y = if (dy < 0) layout.height * 0.9f else layout.height * 0.1f
        // Uses the current uptime as the gesture's down time, so event times follow the looper's
        // clock.
        val t = SystemClock.uptimeMillis()
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // Ten MOVE events 20 ms apart, each a tenth further, e.g. 60, 120 … 600 px for dy 600, so
        // the layout sees a gradual drag.
        for (i in 1..10) layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0))
        // Releases at 220 ms at the full offset, after the last move.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y + dy, 0))
        // Each round advances the paused main looper by 100 ms so the layout's animations and the
        // app's answer progress. The drag passes once the layout is back in RefreshState.None,
        // within the 8000 passed to pump.
        assertTrue(AppServer.pump(8000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); layout.state == RefreshState.None })
    }

    /** Scrolls [rv] to its [end] (last row, else first) and drags the refresh layout that holds it: up for the next page, down to refresh. */
    private fun pull(rv: RecyclerView, end: Boolean) {
        // Brings the last row (itemCount - 1) or the first row into view, so the drag starts at
        // the list's edge.
        rv.scrollToPosition(if (end) rv.adapter!!.itemCount - 1 else 0)
        // Lays out the scroll before the gesture begins.
        shadowOf(Looper.getMainLooper()).idle()
        // The RecyclerView must sit directly in a SmartRefreshLayout, or the cast throws. -600
        // drags up (load next page) and 600 drags down (refresh).
        drag(rv.parent as SmartRefreshLayout, if (end) -600f else 600f)
    }

    /**
     * Keeps server order, so equality checks compare both content and order.
     */
    private fun titles(list: List<com.dorromex.qibaitong.bean.HjSeach>) = list.map { it.item_title }

    /** Runs the region picker the way [host]'s `adr` row opens it, choosing the three names, and hands its result back. */
    private fun pickRegion(host: Activity, vararg names: String) {
        click(host.findViewById(R.id.adr))
        // The started-for-result record carries both the intent and its request code.
        val request = shadowOf(host).nextStartedActivityForResult
        assertEquals(AddressDialogActivity::class.java.name, request.intent.component!!.className)
        assertEquals(99, request.requestCode)
        // The dialog is run from the exact intent the host sent, since Robolectric does not launch
        // it on its own.
        val dialog = open(request.intent, AddressDialogActivity::class.java)
        // Each name is tapped in turn. row waits for it to appear, which covers each level's list
        // loading after the previous choice.
        names.forEach { click(row(dialog.findViewById(R.id.rv), it)) }
        // The dialog must finish itself after the last choice, or it has set no result to hand
        // back.
        assertTrue(dialog.isFinishing)
        // Delivers the dialog's result code and intent to the host's onActivityResult, completing
        // the round trip by hand.
        shadowOf(host).receiveResult(request.intent, shadowOf(dialog).resultCode, shadowOf(dialog).resultIntent)
    }

    /** The hub shows the banner, the sub-module grid and the news from the server, and each grid cell opens its screen. */
    @Test
    fun hubShowsItsModulesAndNewsAndOpensEachModule() {
        val hub = open(EnvironmentProtectionActivity::class.java, "parent_id" to "1")
        // Waits for both the 11-cell module grid and the news list, since they arrive separately.
        assertTrue(AppServer.pump { hub.list2.size == 11 && hub.list.isNotEmpty() })
        assertEquals(listOf("环评指南", "排污许可", "综合报批"), hub.list2.take(3).map { it.module_name })
        assertEquals("运维服务", hub.list2[10].module_name)
        assertTrue(hub.list.all { it.item_type == "1" })
        // The banner's first child is its ViewPager, and its adapter count is the number of banner
        // pages.
        assertEquals(2, (hub.banner!!.getChildAt(0) as ViewPager).adapter!!.count)

        val grid = hub.rv2!!
        // Taps the grid cell showing the text and returns the intent that the tap started.
        fun tap(cell: String): Intent { click(row(grid, cell)); return next(hub) }
        // Each cell maps to a screen class and, for most, a module_id extra. 运维服务 is checked for
        // its class only.
        tap("环评指南").let { assertEquals(GuideActivity4::class.java.name, it.component!!.className); assertEquals("3", it.getStringExtra("module_id")) }
        tap("综合报批").let { assertEquals(ComprehensiveReportingActivity2::class.java.name, it.component!!.className); assertEquals("13", it.getStringExtra("module_id")) }
        tap("环境监测").let { assertEquals(ComprehensiveReportingActivity::class.java.name, it.component!!.className); assertEquals("14", it.getStringExtra("module_id")) }
        tap("审批咨询").let { assertEquals(GuideActivity3::class.java.name, it.component!!.className); assertEquals("11", it.getStringExtra("module_id")) }
        assertEquals(OperateActivity::class.java.name, tap("运维服务").component!!.className)

        val first = hub.list[0]
        click(row(hub.findViewById(R.id.rv), first.item_title))
        // The news row passes the item's id as the ids extra to the detail screen.
        next(hub).let { assertEquals(Detail22Activity::class.java.name, it.component!!.className); assertEquals(first.id, it.getStringExtra("ids")) }
    }

    /** A guidance list shows its module's regulations, a keyword narrows it, and a row opens the detail. */
    @Test
    fun guidanceListSearchesByKeywordAndOpensARow() {
        // Empty region, industry, name and keyword extras leave module 7's list unfiltered.
        val guide = open(GuideActivity3::class.java, "bt" to "环保法规", "module_id" to "7", "region_code" to "", "industry_id" to "", "name" to "", "keyword" to "")
        assertEquals("环保法规", guide.findViewById<TextView>(R.id.tv_title).text.toString())
        assertTrue(AppServer.pump { guide.list.size == 3 })
        assertTrue("中华人民共和国环境保护法" in titles(guide.list))

        // The keyword search replaces the three rows with the one match, found by substring on the
        // row text.
        search(guide.findViewById(R.id.seach), "固体废物")
        assertTrue(AppServer.pump { guide.list.size == 1 })
        assertEquals("中华人民共和国固体废物污染环境防治法", guide.list[0].item_title)
        click(row(guide.findViewById(R.id.rv), "固体废物污染"))
        // The detail is opened by id, here 40.
        next(guide).let { assertEquals(Detail22Activity::class.java.name, it.component!!.className); assertEquals("40", it.getStringExtra("ids")) }
    }

    /** Comprehensive reporting lists its items, its chips switch the sub-module, and 我要办理 is login-gated. */
    @Test
    fun comprehensiveReportingSwitchesSubModulesAndGatesHandling() {
        val act = open(ComprehensiveReportingActivity2::class.java, "bt" to "综合报批", "module_id" to "13")
        // Waits for both the three chips and the items before asserting.
        assertTrue(AppServer.pump { act.list2.size == 3 && act.list.isNotEmpty() })
        assertEquals(listOf("全部", "环评审批", "竣工验收"), act.list2.map { it.module_name })
        assertEquals(listOf("建设项目竣工环境保护验收暂行办法"), titles(act.list))
        // Switching to a sub-module with no items empties the list.
        click(row(act.findViewById(R.id.rv2), "环评审批"))
        assertTrue(AppServer.pump { act.list.isEmpty() })
        val srl = act.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        assertTrue(HomeUi.loadMore(srl))        // nothing here: pulling up stops paging
        // Lets the pull-up settle before trying again.
        HomeUi.settle()
        assertFalse(HomeUi.loadMore(srl))
        // Choosing another chip reloads the list and turns paging back on.
        click(row(act.findViewById(R.id.rv2), "竣工验收"))
        assertTrue(AppServer.pump { act.list.size == 1 })
        assertTrue(HomeUi.loadMore(srl))        // another sub-module pages again

        val tvImage = act.findViewById<View>(R.id.tvImage)
        assertEquals(View.VISIBLE, tvImage.visibility)
        // Without a login, 我要办理 opens the login screen instead of the form.
        click(tvImage)
        assertEquals(LoginActivity::class.java.name, next(act).component!!.className)
        // After AppServer.login the same button reaches MyHandleActivity.
        AppServer.login()
        click(tvImage)
        assertEquals(MyHandleActivity::class.java.name, next(act).component!!.className)

        val monitoring = open(ComprehensiveReportingActivity::class.java, "bt" to "环境监测", "module_id" to "14")
        assertTrue(AppServer.pump { monitoring.list.size == 2 })
        // Every monitoring item belongs to module 14, so the module_id extra filters the list.
        assertTrue(monitoring.list.all { it.module_id == "14" })
        val cleaner = open(ComprehensiveReportingActivity::class.java, "bt" to "清洁生产", "module_id" to "18")
        // In module 18 the handling button is hidden.
        assertEquals(View.GONE, cleaner.findViewById<View>(R.id.tvImage).visibility)
    }

    /** From a guide's 我要办理 a logged-in user gets the form prefilled, takes the location, and the server holds the application. */
    @Test
    fun applyToHaveAMatterHandled() {
        // The logged-in user is kept so the stored row's user_id can be compared.
        val user = AppServer.login()
        val guide = open(GuideActivity4::class.java, "bt" to "环评指南", "module_id" to "3", "region_code" to "", "industry_id" to "", "name" to "", "keyword" to "")
        click(guide.findViewById(R.id.tvImage))
        // Opens the form from the intent the guide started, keeping its extras.
        val form = open(next(guide), MyHandleActivity::class.java)
        val name = form.findViewById<EditText>(R.id.company_name)
        // Waits for the prefill from the server before reading the company name and phone.
        assertTrue(AppServer.pump { name.text.isNotEmpty() })
        assertEquals("临沂绿源环保科技有限公司", name.text.toString())
        assertEquals("13800000001", form.findViewById<EditText>(R.id.contact_number).text.toString())

        // System.nanoTime makes the company unique, so single() below finds only this run's stored
        // row.
        val company = "办理测试" + System.nanoTime()
        name.setText(company)
        // Location permissions are granted before tapping dw. The tap then starts LocationActivity
        // for result with request code 112.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        click(form.findViewById(R.id.dw))
        val request = shadowOf(form).nextStartedActivityForResult
        assertEquals(LocationActivity::class.java.name, request.intent.component!!.className)
        assertEquals(112, request.requestCode)
        // LocationActivity is not run; its result is fed straight to the form as string extras.
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("lat", "35.05").putExtra("lng", "118.34")
            .putExtra("ade", "通达路18号").putExtra("province", "山东省").putExtra("city", "临沂市").putExtra("county", "兰山区"))
        // address2 shows province, city and county joined without separators.
        assertEquals("山东省临沂市兰山区", form.findViewById<TextView>(R.id.address2).text.toString())
        assertEquals("通达路18号", form.findViewById<EditText>(R.id.address).text.toString())

        click(form.findViewById(R.id.commit))
        // Submitting finishes the form once the server has answered.
        assertTrue(AppServer.pump { form.isFinishing })
        assertEquals("提交成功，工作人员会尽快与您联系", toast())
        val held = applies(company).single()
        // The stored row has module_id "11", not the guide's "3". Its counties, latitude and
        // longitude are the strings passed back by the location result.
        assertEquals(listOf("11", user.user_id, "兰山区", "35.05", "118.34"), listOf(held["module_id"], held["user_id"], held["counties"], held["latitude"], held["longitude"]))
    }

    /**
     * Each id must name an EditText, or the cast throws.
     */
    private fun fill(form: Activity, vararg fields: Pair<Int, String>) = fields.forEach { (id, v) -> form.findViewById<EditText>(id).setText(v) }

    /** A hazardous-waste sign regulation's 申请标识牌 opens the sign form, whose region and details reach the server. */
    @Test
    fun applyForAnIdentificationSign() {
        AppServer.login()
        val detail = open(Detail22Activity::class.java, "ids" to "41", "item_type" to "2", "item_id" to "")
        val sign = detail.findViewById<View>(R.id.tvImage)
        // The 申请标识牌 button becomes visible only after the detail's server data has loaded.
        assertTrue(AppServer.pump { sign.visibility == View.VISIBLE })
        click(sign)
        val form = open(next(detail), IdentificationCardsActivity::class.java)
        assertEquals("申请标识牌", form.findViewById<TextView>(R.id.tv_title).text.toString())
        val company = "标识牌测试" + System.nanoTime()
        fill(form, R.id.company_name to company, R.id.contact_name to "李工", R.id.contact_number to "13900000000",
            R.id.process to "电镀", R.id.waste_category to "HW17", R.id.address to "工业园1号")
        // ll4 opens the region picker.
        click(form.findViewById(R.id.ll4))
        // Only the first wheel is set, to index 14, and the others keep their values. The check
        // below reads the resulting region text.
        pick(14)
        assertTrue(form.findViewById<TextView>(R.id.address2).text.startsWith("山东省济南市"))
        click(form.findViewById(R.id.commit))
        assertTrue(AppServer.pump { form.isFinishing })
        val held = applies(company).single()
        // latitude is stored empty because this form takes no location.
        assertEquals(listOf("17", "山东省", "济南市", "电镀", "HW17", ""), listOf(held["module_id"], held["province"], held["city"], held["process"], held["waste_category"], held["latitude"]))

        // Detail 42 leads to the second sign form instead.
        val other = open(Detail22Activity::class.java, "ids" to "42", "item_type" to "2", "item_id" to "")
        val sign2 = other.findViewById<View>(R.id.tvImage)
        assertTrue(AppServer.pump { sign2.visibility == View.VISIBLE })
        click(sign2)
        val form2 = open(next(other), IdentificationCardsActivity2::class.java)
        // The second form hides the wfz section.
        assertEquals(View.GONE, form2.findViewById<View>(R.id.wfz).visibility)
        val company2 = "标识牌测试" + System.nanoTime()
        fill(form2, R.id.company_name to company2, R.id.contact_name to "李工", R.id.contact_number to "13900000000")
        click(form2.findViewById(R.id.commit))
        assertTrue(AppServer.pump { form2.isFinishing })
        // The second form stores module_id "2".
        assertEquals("2", applies(company2).single()["module_id"])
    }

    /** The EIA directory shows the document class of the chosen industry, and links to its notes and the directory text. */
    @Test
    fun eiaDirectoryShowsTheClassOfTheChosenIndustry() {
        val sort = open(SortActivity::class.java)
        // Takes the single Tab1Fragment's view. The test fails if none or several are attached.
        val tab = sort.supportFragmentManager.fragments.filterIsInstance<Tab1Fragment>().single().requireView()
        val paper = tab.findViewById<TextView>(R.id.bgs)
        // The document-class text bgs fills in only after the directory loads.
        assertTrue(AppServer.pump { paper.text.isNotEmpty() })
        assertEquals("一、畜牧业", tab.findViewById<TextView>(R.id.fl1).text.toString())
        assertTrue(paper.text.startsWith("年出栏生猪10万头"))

        click(tab.findViewById(R.id.yj))
        // Choosing index 1 on the first-level picker reloads both the class text and the
        // second-level labels.
        pick(1)
        assertTrue(AppServer.pump { paper.text.startsWith("有洗毛、染整") })
        assertEquals("33 棉纺织及印染精加工171", tab.findViewById<TextView>(R.id.fl2).text.toString())
        assertEquals("有喷水织造工艺的；有水刺无纺布织造工艺的", tab.findViewById<TextView>(R.id.report_form).text.toString())

        click(tab.findViewById(R.id.sm))
        // The notes link opens WebActivity2 with type "1".
        next(sort).let { assertEquals(WebActivity2::class.java.name, it.component!!.className); assertEquals("1", it.getStringExtra("type")) }
        click(tab.findViewById(R.id.miaos))
        assertEquals("36", next(sort).getStringExtra("ids"))
        click(tab.findViewById(R.id.mgqy))
        // mgqy shows a view hosted by the activity, not a dialog window.
        assertEquals(View.VISIBLE, sort.findViewById<View>(R.id.dialog).visibility)
    }

    /** The discharge-permit directory shows the management class and the guides of the chosen industry. */
    @Test
    fun dischargePermitDirectoryShowsManagementAndGuides() {
        val sort = open(SortActivity::class.java)
        // Switches to the second page before looking up its Tab22Fragment.
        sort.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        val tab = sort.supportFragmentManager.fragments.filterIsInstance<Tab22Fragment>().single().requireView()
        val key = tab.findViewById<TextView>(R.id.key_manage)
        assertTrue(AppServer.pump { key.text.isNotEmpty() })
        assertEquals("设有污水排放口的规模化畜禽养殖场", key.text.toString())

        click(tab.findViewById(R.id.yj))
        // Choosing the first level changes key_manage, and the second-level pick then narrows it
        // again.
        pick(1)
        assertTrue(AppServer.pump { key.text.toString() == "纸浆制造" })
        click(tab.findViewById(R.id.yj2))
        pick(1)
        assertTrue(AppServer.pump { key.text.startsWith("机制纸") })
        assertEquals("42 造纸222", tab.findViewById<TextView>(R.id.fl2).text.toString())
        assertEquals("有工业废水和废气排放的加工纸制造", tab.findViewById<TextView>(R.id.quick_manage).text.toString())

        click(row(tab.findViewById(R.id.rv1), "排污许可管理条例"))
        // A guide row opens the detail screen with ids "39".
        next(sort).let { assertEquals(Detail22Activity::class.java.name, it.component!!.className); assertEquals("39", it.getStringExtra("ids")) }
        click(tab.findViewById(R.id.mgqy))
        // This tab shows dialog1, not the first tab's dialog.
        assertEquals(View.VISIBLE, sort.findViewById<View>(R.id.dialog1).visibility)
    }

    /** The hazardous-waste directory lists the wastes of the chosen category and industry. */
    @Test
    fun hazardousWasteDirectoryListsTheWastesOfTheChosenIndustry() {
        val act = open(HazardousWasteActivity::class.java)
        val tab = act.supportFragmentManager.fragments.filterIsInstance<Tab11Fragment>().single()
        // The default category lists three wastes once loaded.
        assertTrue(AppServer.pump { tab.adpater.data.size == 3 })
        assertEquals("HW01 医疗废物", tab.fl1!!.text.toString())
        assertEquals(listOf("841-001-01", "841-002-01", "841-004-01"), tab.adpater.data.map { it.waste_code })

        click(tab.yj!!)
        // Picking category index 1 replaces the list and resets the industry text to 非特定行业.
        pick(1)
        assertTrue(AppServer.pump { tab.adpater.data.map { it.waste_code } == listOf("900-214-08", "900-249-08") })
        assertEquals("非特定行业", tab.fl2!!.text.toString())
        click(tab.yj2!!)
        // Picking industry index 1 narrows the list to the one waste of that industry.
        pick(1)
        assertTrue(AppServer.pump { tab.adpater.data.map { it.waste_code } == listOf("071-001-08") })
        assertEquals("石油开采", tab.fl2!!.text.toString())

        click(tab.requireView().findViewById(R.id.var5))
        // var5 opens the detail with ids "35", and var4 opens a page with type "3".
        assertEquals("35", next(act).getStringExtra("ids"))
        click(tab.requireView().findViewById(R.id.var4))
        assertEquals("3", next(act).getStringExtra("type"))
    }

    /** The exemption list shows the exemptions of the chosen stage; before its directory has loaded a picker says there is nothing to pick. */
    @Test
    fun exemptionListShowsTheExemptionsOfTheChosenStage() {
        val act = open(HazardousWasteActivity::class.java)
        val tab = act.supportFragmentManager.fragments.filterIsInstance<Tab12Fragment>().single()
        // The page is switched after the fragment is taken, so the tab is found before it is
        // shown.
        act.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        // Tapping the picker before its directory has loaded shows 没有选项 and opens no dialog, so no
        // pick follows.
        click(tab.yj!!)
        assertEquals("没有选项", toast())
        // The default stage then loads a single exemption.
        assertTrue(AppServer.pump { tab.adpater.data.size == 1 })
        assertEquals("家庭源危险废物", tab.fl2!!.text.toString())
        assertEquals("全过程不按危险废物管理", tab.adpater.data[0].exemption_content)

        click(tab.yj!!)
        // Picking stage index 2 changes both the stage and the waste texts, and the single
        // exemption's link becomes 利用.
        pick(2)
        assertTrue(AppServer.pump { tab.adpater.data.singleOrNull()?.exemption_link == "利用" })
        assertEquals("利用过程豁免", tab.fl1!!.text.toString())
        assertEquals("废矿物油", tab.fl2!!.text.toString())
    }

    /** Industry codes cascade from the chosen category to the table of its codes. */
    @Test
    fun industryCodesCascadeToTheChosenCodes() {
        val act = open(EconomicsActivity::class.java)
        assertTrue(AppServer.pump { act.adpater.data.isNotEmpty() })
        // The four levels start on the first code of each level, and the table holds that one
        // code.
        assertEquals(listOf("农、林、牧、渔业", "农业", "谷物种植", "稻谷种植"), listOf(act.ta1, act.ta2, act.ta3, act.ta4).map { it!!.text.toString() })
        assertEquals("0111", act.adpater.data.single().code_num)

        click(act.ta1!!)
        // Picking first-level index 1 cascades down, resetting levels 2 to 4 to their first
        // entries.
        pick(1)
        assertTrue(AppServer.pump { act.ta4!!.text.toString() == "棉纺纱加工" })
        assertEquals("纺织业", act.ta2!!.text.toString())
        click(act.ta2!!)
        pick(1)
        // Waits for both the level-4 text and the table, since each is filled in on its own.
        assertTrue(AppServer.pump { act.ta4!!.text.toString() == "机制纸及纸板制造" && act.adpater.data.singleOrNull()?.code_num == "2221" })
        assertEquals("造纸", act.ta3!!.text.toString())
        // A level 3 code with no level 4 lists itself; a category with no level 2 offers nothing below it.
        click(act.ta1!!)
        pick(2)
        assertTrue(AppServer.pump { act.ta4!!.text.toString() == "火力发电" })
        click(act.ta3!!)
        pick(1)
        // Choosing level 3 index 1 lists the three-digit code 442 by itself.
        assertTrue(AppServer.pump { act.adpater.data.singleOrNull()?.code_num == "442" })
        click(act.ta1!!)
        pick(3)
        // Picking category index 3 lists only its own code, E.
        assertTrue(AppServer.pump { act.adpater.data.singleOrNull()?.code_num == "E" })
        click(act.ta3!!)
        // Level 3 refuses to open with no level 2 above it and shows 请选择上级分类.
        assertEquals("请选择上级分类", toast())

        click(act.findViewById(R.id.sm))
        // The notes link carries type "5", and desv opens the detail with ids "38".
        assertEquals("5", next(act).getStringExtra("type"))
        click(act.findViewById(R.id.desv))
        assertEquals("38", next(act).getStringExtra("ids"))
    }

    /** The agency list searches by keyword, a row opens the agency's detail, and both dial its number. */
    @Test
    fun serviceAgenciesAreFoundAndContacted() {
        val act = open(ServiceOrganizationActivity::class.java)
        // Six agencies are listed before any search.
        assertTrue(AppServer.pump { act.list.size == 6 })
        val field = act.findViewById<EditText>(R.id.seach)
        // A keyword of a single space is refused like an empty one.
        search(field, " ")
        assertEquals("搜索地点不能为空", toast())
        search(field, "临沂")
        assertTrue(AppServer.pump { act.list.size == 3 })
        // Every result contains the keyword in its agency name.
        assertTrue(act.list.all { "临沂" in it.agency_name })
        val srl = act.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        assertTrue(HomeUi.loadMore(srl))        // three agencies: pulling up stops paging
        HomeUi.settle()
        assertFalse(HomeUi.loadMore(srl))
        // Repeating the same search turns paging back on.
        search(field, "临沂")
        assertTrue(HomeUi.loadMore(srl))        // a new search pages again
        HomeUi.settle()

        val rv = act.findViewById<RecyclerView>(R.id.rv)
        // The row's copy view dials the agency's number through ACTION_DIAL rather than calling
        // directly.
        click(row(rv, "临沂清源危废处置有限公司").findViewById(R.id.copy))
        next(act).let { assertEquals(Intent.ACTION_DIAL, it.action); assertEquals("tel:0539-8236002", it.data.toString()) }
        click(row(rv, "临沂清源危废处置有限公司"))
        val detail = open(next(act), JgDetailActivity::class.java)
        val scope = detail.findViewById<TextView>(R.id.service_scope)
        // The detail's scope fills in only after the server answers.
        assertTrue(AppServer.pump { scope.text.isNotEmpty() })
        assertEquals("危险废物收集、贮存、处置", scope.text.toString())
        assertEquals("刘主任", detail.findViewById<TextView>(R.id.contacts_name).text.toString())
        click(detail.findViewById(R.id.call))
        // The detail's call button dials the same number.
        assertEquals("tel:0539-8236002", next(detail).data.toString())
    }

    /** Online operation & maintenance is a page of its own with its title and a back button. */
    @Test
    fun onlineOperationShowsItsPage() {
        val act = open(OperateActivity::class.java)
        assertTrue("在线运营" in AppServer.texts(act.window.decorView))
        // iv_left finishes the activity.
        click(act.findViewById(R.id.iv_left))
        assertTrue(act.isFinishing)
    }

    /** Rule: the hub's keyword, region and industry filters really narrow the server's guidance list; a blank keyword is refused. */
    @Test
    fun hubFiltersNarrowTheGuidanceList() {
        // Reads two pages of module 1's guidance straight from the server, keeping titles in
        // server order as the list the filters should narrow.
        val everything = (1..2).flatMap { p -> AppServer.post("Api/Index/getEnvSearch", "module_id" to "1", "p" to p)["data"].asJsonArray.map { it.asJsonObject["item_title"].asString } }
        val hub = open(EnvironmentProtectionActivity::class.java, "parent_id" to "1")
        val shandong = listOf("临沂市开展夏季大气污染防治专项行动", "山东省推进重点行业超低排放改造")
        // Both Shandong items must be on the first page of ten, so dropping them changes what the
        // first page shows.
        assertTrue(everything.take(10).containsAll(shandong))
        pickRegion(hub, "江苏省", "南京市", "玄武区")
        // Confirming the region starts GuideActivity2 from the hub.
        val byRegion = open(next(hub), GuideActivity2::class.java)
        assertEquals("江苏省南京市玄武区", byRegion.findViewById<TextView>(R.id.seach_info).text.toString())
        assertTrue(AppServer.pump { byRegion.list.isNotEmpty() })
        // The region view shows the first ten titles left after removing every item tied to the
        // Shandong entries.
        assertEquals((everything - shandong).take(10), titles(byRegion.list))

        click(byRegion.findViewById(R.id.hangye))
        pick(2)
        // Choosing an industry replaces the region text with the industry name.
        assertEquals("纺织印染", byRegion.findViewById<TextView>(R.id.seach_info).text.toString())
        val voc = "挥发性有机物治理设施运行管理要点"
        // With the industry filter, only the VOC item drops out of the first ten.
        assertTrue(AppServer.pump { titles(byRegion.list) == (everything - voc).take(10) })

        val field = hub.findViewById<EditText>(R.id.seach)
        // Clears earlier starts so the empty search can be shown to start nothing.
        shadowOf(hub).clearNextStartedActivities()
        search(field, "")
        assertEquals("搜索地点不能为空", toast())
        assertEquals(null, shadowOf(hub).nextStartedActivity)
        search(field, "排污")
        // A keyword search from the hub opens GuideActivity2, which still shows the earlier chosen
        // region.
        val byWord = open(next(hub), GuideActivity2::class.java)
        assertEquals("江苏省南京市玄武区", byWord.findViewById<TextView>(R.id.seach_info).text.toString())
        assertTrue(AppServer.pump { byWord.list.isNotEmpty() })
        // The result holds every title containing the keyword, in server order.
        assertEquals(everything.filter { "排污" in it }, titles(byWord.list))
    }

    /** Rule: a handling or sign application with an empty required field gets the server's refusal as a toast, stays open and is not stored. */
    @Test
    fun applicationFormsRefuseEachEmptyRequiredField() {
        AppServer.login()
        // Each required field paired with the refusal the server returns when that field is left
        // blank.
        val refusals = listOf(R.id.company_name to "请输入企业名称", R.id.contact_name to "请输入联系人", R.id.contact_number to "请输入联系电话")
        listOf(MyHandleActivity::class.java, IdentificationCardsActivity::class.java).forEach { cls ->
            val form = open(cls)
            // Waits for MyHandleActivity's prefill first, so it lands before the fields are filled
            // rather than after.
            if (cls == MyHandleActivity::class.java) assertTrue(AppServer.pump { form.findViewById<EditText>(R.id.company_name).text.isNotEmpty() })
            refusals.forEach { (empty, info) ->
                val company = "缺项测试" + System.nanoTime()
                fill(form, R.id.company_name to company, R.id.contact_name to "李工", R.id.contact_number to "13900000000")
                // Only the field under test is left blank; the other two keep their values.
                form.findViewById<EditText>(empty).setText("")
                // Clears the previous round's toast so it cannot satisfy this round's check.
                ShadowToast.reset()
                click(form.findViewById(R.id.commit))
                assertTrue(info, AppServer.pump { toast() == info })
                assertFalse(form.isFinishing)
                // Nothing is stored under the filled company name, nor under an empty one when the
                // company name is the blank field.
                assertTrue(applies(company).isEmpty() && applies("").isEmpty())
            }
        }
    }

    /** Rule: a guidance search pages ten rows at a time; the empty page after the last stops paging until a pull-down refresh. */
    @Test
    fun guidanceSearchPagesToItsEnd() {
        // An industry filter over module 1 with no region or keyword yields 15 rows.
        val guide = open(GuideActivity2::class.java, "region_code" to "", "region_name" to "", "module_id" to "1", "industry_id" to "3", "name" to "纺织印染", "keyword" to "")
        val rv = guide.findViewById<RecyclerView>(R.id.rv)
        assertTrue(AppServer.pump { guide.list.size == 10 })
        // Pulling up at the end loads page 2, which holds the remaining five rows.
        pull(rv, end = true)
        assertTrue(AppServer.pump { guide.list.size == 15 })
        assertEquals(2, guide.p)
        pull(rv, end = true)
        // The next pull-up gets an empty page, so the page number stays at 2 and no row is added.
        assertTrue(AppServer.pump { guide.p == 2 })
        assertEquals(15, guide.list.size)
        // All 15 ids are distinct, so no row is repeated across pages.
        assertEquals(15, guide.list.map { it.id }.toSet().size)
        // Reads SmartRefreshLayout's private load-more switch by reflection to see whether paging
        // is on.
        val enabled = SmartRefreshLayout::class.java.getDeclaredField("mEnableLoadMore").apply { isAccessible = true }
        assertFalse(enabled.getBoolean(rv.parent))

        // Pulling down refreshes: back to the first ten rows, page 1, with load-more on again.
        pull(rv, end = false)
        assertTrue(AppServer.pump { guide.list.size == 10 && guide.p == 1 })
        assertTrue(enabled.getBoolean(rv.parent))
        pull(rv, end = true)
        assertTrue(AppServer.pump { guide.list.size == 15 })
        pull(rv, end = true)
        assertTrue(AppServer.pump { !enabled.getBoolean(rv.parent) })
        search(guide.findViewById(R.id.seach), "印染")
        // Load-more is checked right after the search, without waiting for the server's answer.
        assertTrue(enabled.getBoolean(rv.parent))      // a new search pages again
    }
}

