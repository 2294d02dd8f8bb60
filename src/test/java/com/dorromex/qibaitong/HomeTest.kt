/*
 * Robolectric tests that drive the Home tab, its news tabs, article and Q&A detail screens, and
 * home search the way a person would, against the test server that AppServer provides. HomeUi
 * holds the shared gestures: finding BRVAH list rows by index or text, clicking, typing a search,
 * picking in dialogs, and catching the next started screen. The HomeTest cases build on those
 * gestures. Each case starts a screen, waits for server data by pumping the looper until a
 * condition holds, acts, and then checks the started Intent, the view text, a toast or the
 * server's own answer. Cases that comment or delete first log in through AppServer, and that login
 * decides whether a click opens the login screen or the real target.
 */
package com.dorromex.qibaitong

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.qibaitong.ui.activity.Detail22Activity
import com.dorromex.qibaitong.ui.activity.Detail3Activity
import com.dorromex.qibaitong.ui.activity.GuideActivity3
import com.dorromex.qibaitong.ui.activity.HomeSeachActivity
import com.dorromex.qibaitong.ui.activity.LoginActivity
import com.dorromex.qibaitong.ui.activity.MainActivity
import com.dorromex.qibaitong.ui.activity.MessageActivity
import com.dorromex.qibaitong.ui.activity.PtDetailActivity
import com.dorromex.qibaitong.ui.activity.QueryActivity
import com.dorromex.qibaitong.ui.activity.WebActivity
import com.dorromex.qibaitong.ui.activity.WebActivity3
import com.dorromex.qibaitong.ui.activity.YjDetailActivity2
import com.dorromex.qibaitong.ui.fragment.HomeFragment
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** What the Home and sub-flow tests do as a person would: find rows, click, type, pick. */
internal object HomeUi {
    /**
     * Counts only the adapter's data list, not header rows; gives 0 when the adapter is missing or
     * is not a BaseQuickAdapter.
     */
    fun rows(rv: RecyclerView): Int = (rv.adapter as? BaseQuickAdapter<*, *>)?.data?.size ?: 0

    /**
     * Rows the adapter shows beyond its data list, which row and rowWith add to a data index as if
     * all of them sit before the data; with one header this is 1, so data row 0 is adapter
     * position 1.
     */
    private fun offset(rv: RecyclerView): Int = rv.adapter!!.itemCount - rows(rv)

    /** Data row [i] of a BRVAH list, laid out so it can be clicked. */
    fun row(rv: RecyclerView, i: Int): View = at(rv, i + offset(rv))!!

    /** The view at adapter position [pos] (0 is the header row where there is one), or null past the end. */
    fun at(rv: RecyclerView, pos: Int): View? {
        // Past the last adapter position there is nothing to lay out, so the result is null rather
        // than an exception.
        if (pos >= (rv.adapter?.itemCount ?: 0)) return null
        // The first try scrolls the position into view and waits up to 300 ms for a bound view
        // holder.
        rv.scrollToPosition(pos)
        AppServer.pump(300) { rv.findViewHolderForAdapterPosition(pos) != null }
        rv.findViewHolderForAdapterPosition(pos)?.let { return it.itemView }
        // If scrolling bound nothing, the list is measured and laid out 1080 wide and 20000 tall,
        // so that most rows bind at once; the lookup is then repeated.
        rv.requestLayout()
        val w = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY)
        rv.measure(w, View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 20000)
        return rv.findViewHolderForAdapterPosition(pos)?.itemView
    }

    /** The data row showing [text]. */
    fun rowWith(rv: RecyclerView, text: String): View =
        (0 until rows(rv)).asSequence().mapNotNull { at(rv, it + offset(rv)) }.firstOrNull { v -> AppServer.texts(v).any { text in it } }
            ?: throw AssertionError("no row with $text in ${texts(rv)}")

    /**
     * Joins the text of every data row in order; a row that cannot be laid out adds nothing
     * instead of failing.
     */
    fun texts(rv: RecyclerView): List<String> =
        (0 until rows(rv)).flatMap { i -> at(rv, i + offset(rv))?.let { AppServer.texts(it) } ?: emptyList() }

    /**
     * Only the latest toast is read, so a check must run after the step that shows its toast and
     * before any other toast appears.
     */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** Clicks [v] (or runs [action]) and returns the screen [act] then starts. */
    fun opens(act: Activity, action: () -> Unit): Intent {
        // Screens that were started earlier are drained first, so that the Intent returned is the
        // one caused by action.
        val sh = shadowOf(act)
        while (sh.nextStartedActivity != null) Unit
        action()
        var next: Intent? = null
        // Polls for up to 3000 ms for a started screen, because some clicks start it only after a
        // server reply.
        assertTrue("nothing started", AppServer.pump(3000) { next = sh.nextStartedActivity; next != null })
        return next!!
    }

    /**
     * The condition never holds, so the pump only lets queued work run for its 100 ms before the
     * next step.
     */
    fun click(v: View) { v.performClick(); AppServer.pump(100) { false } }

    /**
     * Sends the search IME action that the keyboard's search key would send, so any listener on
     * that action runs.
     */
    fun search(et: EditText, text: String) { et.setText(text); et.onEditorAction(EditorInfo.IME_ACTION_SEARCH) }

    /** Starts the screen [intent] names, as the app's startActivity would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> start(intent: Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

    /**
     * Every extra is put as a String, so screens that read these extras see text even for ids.
     */
    fun intent(cls: Class<*>, vararg extras: Pair<String, String>): Intent =
        Intent(RuntimeEnvironment.getApplication(), cls).apply { extras.forEach { putExtra(it.first, it.second) } }

    /** Chooses [name] in the open option picker and confirms. */
    fun pick(name: String) {
        // Uses the latest dialog, so this must follow the click that opened the picker.
        val d = ShadowDialog.getLatestDialog()
        // Finds the first visible NumberPicker in the dialog's views, searching depth first.
        val wheel = find(d.window!!.decorView) { it is NumberPicker && it.visibility == View.VISIBLE } as NumberPicker
        // The wheel value is the index of name among the shown labels; -1 fails the assertion.
        wheel.value = wheel.displayedValues.indexOf(name).also { assertTrue("$name not offered", it >= 0) }
        // button1 is the dialog's positive button, which confirms the choice.
        click(d.findViewById(android.R.id.button1))
    }

    /** Answers 确定 in the app's confirm dialog. */
    fun confirm(message: String) {
        val d = ShadowDialog.getLatestDialog()
        // Checks the dialog's title first, so the test answers only the dialog it expects.
        assertEquals(message, d.findViewById<TextView>(R.id.tv_title).text.toString())
        click(d.findViewById(R.id.tv_yes))
    }

    /**
     * Depth-first search in preorder: a view is tested before its children, and the first match
     * ends the search.
     */
    fun find(v: View, p: (View) -> Boolean): View? = when {
        p(v) -> v
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it), p) }.firstOrNull()
        else -> null
    }

    /** Pulls up for the next page as a person would; false when the list offers no more. */
    fun loadMore(srl: SmartRefreshLayout): Boolean {
        // Asks the layout to start loading more with no delay; false means it refused, as it does
        // once no more data is flagged.
        if (!srl.autoLoadMore(0, 50, 1f, false)) return false
        // Advances the main looper 300 ms so the load-more callback reaches the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        return true
    }

    /** Lets the refresh layout finish its loading state. */
    fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
}

/** Home / news. */
class HomeTest : AppTest() {
    /**
     * Opens MainActivity and waits until Home's module grid shows the server's ten modules, which
     * is the sign that Home has loaded.
     */
    private fun home(): Pair<MainActivity, HomeFragment> {
        val act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = act.supportFragmentManager.findFragmentById(R.id.fm_home) as HomeFragment
        assertTrue(AppServer.pump { HomeUi.rows(home.view!!.findViewById(R.id.rv23)) == 10 })
        return act to home
    }

    /**
     * Selects tab i and returns the list of the i-th child fragment once it has at least one row;
     * the fragment's view must exist after the selection.
     */
    private fun tab(home: HomeFragment, i: Int): RecyclerView {
        home.view!!.findViewById<TabLayout>(R.id.tabLayout).getTabAt(i)!!.select()
        val rv = home.fragments[i].view!!.findViewById<RecyclerView>(R.id.rv)
        assertTrue(AppServer.pump { HomeUi.rows(rv) > 0 })
        return rv
    }

    /**
     * Passes the same id as ids and item_id; returns once the list has an adapter, so callers
     * still wait for the header text.
     */
    private fun detail(ids: String): Detail22Activity {
        val act = HomeUi.start<Detail22Activity>(HomeUi.intent(Detail22Activity::class.java, "ids" to ids, "item_id" to ids))
        assertTrue(AppServer.pump { act.findViewById<RecyclerView>(R.id.rv).adapter != null })
        return act
    }

    /** Sends [text] through the detail screen's comment box. */
    private fun comment(act: Activity, text: String) {
        // lll2 opens the comment input, so pl_desc2 and plcommit are used only after it.
        HomeUi.click(act.findViewById(R.id.lll2))
        act.findViewById<EditText>(R.id.pl_desc2).setText(text)
        HomeUi.click(act.findViewById(R.id.plcommit))
    }

    private fun Activity.rv(): RecyclerView = findViewById(R.id.rv)

    /** Home shows the server's ten modules and banner; a module, the search box and the bell open their screens. */
    @Test
    fun homeModulesSearchAndBellOpenTheirScreens() {
        val (act, home) = home()
        val v = home.view!!
        val grid = v.findViewById<RecyclerView>(R.id.rv23)
        // Grid row 1 is the second data row; its only text is the module name.
        assertEquals("环保指南", AppServer.texts(HomeUi.row(grid, 1)).single())
        // The banner's first child is its ViewPager; 3 pages means three banners.
        assertEquals(3, (v.findViewById<ViewGroup>(R.id.banner4).getChildAt(0) as ViewPager).adapter!!.count)
        // The module's name and id travel to the guide screen as the bt and module_id extras.
        val guide = HomeUi.opens(act) { HomeUi.row(grid, 1).performClick() }
        assertEquals(GuideActivity3::class.java.name, guide.component!!.className)
        assertEquals("环保指南", guide.getStringExtra("bt"))
        assertEquals("5", guide.getStringExtra("module_id"))
        assertEquals(QueryActivity::class.java.name, HomeUi.opens(act) { HomeUi.row(grid, 8).performClick() }.component!!.className)
        assertEquals(HomeSeachActivity::class.java.name, HomeUi.opens(act) { v.findViewById<View>(R.id.seach6).performClick() }.component!!.className)
        val bell = v.findViewById<View>(R.id.home_message)
        // Logged out, the bell leads to login; after AppServer.login the same view opens messages.
        assertEquals(LoginActivity::class.java.name, HomeUi.opens(act) { bell.performClick() }.component!!.className)
        AppServer.login()
        assertEquals(MessageActivity::class.java.name, HomeUi.opens(act) { bell.performClick() }.component!!.className)
    }

    /** Each home banner opens by its type: a web page, an article, or inline HTML. */
    @Test
    fun bannersOpenPageArticleOrHtml() {
        val (act, home) = home()
        val pager = home.view!!.findViewById<ViewGroup>(R.id.banner4).getChildAt(0) as ViewPager
        // Moves to page pos without animation, then lays the pager out 400 by 200 so each page
        // child gets a position.
        fun open(pos: Int): Intent = HomeUi.opens(act) {
            pager.setCurrentItem(pos, false)
            val w = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY)
            pager.measure(w, View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
            pager.layout(0, 0, 400, 200)
            (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.left == pager.scrollX }.performClick()
        }
        val article = open(0)
        assertEquals(Detail22Activity::class.java.name, article.component!!.className)
        assertEquals("21", article.getStringExtra("ids"))
        val web = open(1)
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals("环保服务进企业", web.getStringExtra("title"))
        assertEquals(AppServer.server.url() + "pages/activity.html", web.getStringExtra("url"))
        val html = open(2)
        assertEquals(WebActivity3::class.java.name, html.component!!.className)
        // For an HTML banner, the url extra carries the markup itself and not an address.
        assertTrue(html.getStringExtra("url")!!.startsWith("<h3>平台使用指引</h3>"))
    }

    /** The Featured feed loads with Home, the Flash feed on its tab, and a row opens its article. */
    @Test
    fun featuredAndFlashFeedsOpenArticles() {
        val (act, home) = home()
        // The Featured list is fragment 0, which loads with Home without a tab click.
        val featured = home.fragments[0].view!!.findViewById<RecyclerView>(R.id.rv)
        assertTrue(AppServer.pump { HomeUi.rows(featured) == 7 })
        assertTrue(HomeUi.texts(featured).any { "国家危险废物名录" in it })
        val flash = tab(home, 1)
        assertEquals(10, HomeUi.rows(flash))
        // The Flash tab lists other articles, shown by the Featured title being absent.
        assertFalse(HomeUi.texts(flash).any { "国家危险废物名录" in it })
        val open = HomeUi.opens(act) { HomeUi.row(flash, 0).performClick() }
        assertEquals(Detail22Activity::class.java.name, open.component!!.className)
        assertEquals("21", open.getStringExtra("ids"))
        assertEquals("1", open.getStringExtra("item_type"))
        // Starting the captured Intent proves the detail screen loads from those extras.
        val detail = HomeUi.start<Detail22Activity>(open)
        assertTrue(AppServer.pump { detail.item_title?.text == "生态环境部通报2023年全国地表水环境质量状况" })
    }

    /** The announcements tab lists the platform's notes and a row shows the note. */
    @Test
    fun announcementOpensFromItsTab() {
        val (act, home) = home()
        val notes = tab(home, 2)
        val open = HomeUi.opens(act) { HomeUi.rowWith(notes, "新年寄语").performClick() }
        assertEquals("11", open.getStringExtra("ids"))
        val pt = HomeUi.start<PtDetailActivity>(open)
        assertTrue(AppServer.pump { pt.findViewById<TextView>(R.id.tiele).text == "新年寄语" })
        // The header line is the source, five spaces, then the update time.
        assertEquals("平台官方     更新：2024-01-01 09:00", pt.findViewById<TextView>(R.id.ms).text.toString())
    }

    /** A Q&A row opens its answer, whose file opens; a comment shows in its list and its count, and a comment's replies page past ten. */
    @Test
    fun questionOpensAndTakesAComment() {
        val me = AppServer.login()
        // nanoTime makes the text unique, so the lookup by text below finds this comment only.
        val asked = "问答追问" + System.nanoTime()
        AppServer.post("Api/Index/addComment", "token" to me.token, "item_id" to "103", "item_type" to "3", "comment" to asked)
        // Page 1 of the server's list gives the new comment's id, which is needed to post replies
        // under it.
        val id = AppServer.post("Api/Index/geCommentList", "token" to me.token, "item_id" to "103", "item_type" to "3", "p" to 1)["data"]
            .asJsonArray.map { it.asJsonObject }.first { it["comment"].asString == asked }["id"].asString
        (1..11).forEach { AppServer.post("Api/Index/addComment", "token" to me.token, "item_id" to "103", "item_type" to "3", "comment" to "回复$it", "parent_id" to id) }
        val (act, home) = home()
        val asks = tab(home, 3)
        // The Q&A tab shows six rows from the server.
        assertEquals(6, HomeUi.rows(asks))
        val open = HomeUi.opens(act) { HomeUi.rowWith(asks, "排污许可证有效期多久？").performClick() }
        assertEquals(Detail3Activity::class.java.name, open.component!!.className)
        val d = HomeUi.start<Detail3Activity>(open)
        assertTrue(AppServer.pump { d.item_title?.text == "排污许可证有效期多久？" })
        // Position 0 is the header row, which holds the attachment list rv222.
        val header = HomeUi.at(d.rv(), 0)!!
        val file = HomeUi.opens(d) { HomeUi.row(header.findViewById(R.id.rv222), 0).performClick() }
        assertEquals(YjDetailActivity2::class.java.name to "排污许可管理条例.txt", file.component!!.className to file.getStringExtra("bt"))
        // The count text is kept so the wait below can tell when it has changed.
        val count = d.comment_num22!!.text.toString()
        val text = "问答评论" + System.nanoTime()
        comment(d, text)
        assertTrue(AppServer.pump { HomeUi.texts(d.rv()).contains(text) && d.comment_num22!!.text.toString() != count })
        assertEquals("评论成功", HomeUi.toast())
        // After a comment, the header's kong view is hidden.
        assertEquals(View.GONE, header.findViewById<View>(R.id.kong).visibility)
        // The all view on the seeded comment's row opens its reply list in rv2.
        HomeUi.click(HomeUi.rowWith(d.rv(), asked).findViewById(R.id.all))
        val replies = d.findViewById<RecyclerView>(R.id.rv2)
        assertTrue(AppServer.pump { HomeUi.rows(replies) == 10 })
        // The load-more for replies uses refreshLayout2: page 2 adds the eleventh reply.
        assertTrue(HomeUi.loadMore(d.findViewById(R.id.refreshLayout2)))
        assertTrue(AppServer.pump { HomeUi.rows(replies) == 11 })
        // desc5 shows the parent comment whose replies are listed.
        assertEquals(asked, d.desc5!!.text.toString())
    }

    /** Home search lists everything first, then what matches the keyword; a row opens its article. */
    @Test
    fun searchFindsArticlesByKeyword() {
        val s = HomeUi.start<HomeSeachActivity>(HomeUi.intent(HomeSeachActivity::class.java))
        // Before a keyword is entered, the screen lists ten unfiltered rows.
        assertTrue(AppServer.pump { HomeUi.rows(s.rv()) == 10 })
        HomeUi.search(s.findViewById(R.id.search_et), "危险废物")
        assertTrue(AppServer.pump { HomeUi.rows(s.rv()) == 3 })
        // Each of the three results contains the keyword.
        assertTrue((0 until 3).all { i -> AppServer.texts(HomeUi.row(s.rv(), i)).any { "危险废物" in it } })
        val open = HomeUi.opens(s) { HomeUi.rowWith(s.rv(), "国家危险废物名录").performClick() }
        assertEquals("35", open.getStringExtra("ids"))
        assertEquals("2", open.getStringExtra("item_type"))
    }

    /** An article shows source, title and comment count; a regulation its number, issuer and attachments, and its action needs a login. */
    @Test
    fun articleAndRegulationShowTheirHeaders() {
        val article = detail("21")
        assertTrue(AppServer.pump { article.item_title?.text == "生态环境部通报2023年全国地表水环境质量状况" })
        // The source and the update time share one line, joined by five spaces.
        assertEquals("生态环境部     更新：2024-03-20 10:00", article.desc!!.text.toString())
        assertTrue(article.comment_num22!!.text.startsWith("评论"))
        val law = detail("35")
        assertTrue(AppServer.pump { law.law_number?.text == "部令第15号" })
        assertEquals("部门规章", law.law_category!!.text.toString())
        assertEquals("生态环境部、国家发展和改革委员会、公安部、交通运输部、国家卫生健康委员会", law.department!!.text.toString())
        // adpater2 holds the regulation's attachments; exactly one file is expected.
        assertEquals(listOf("国家危险废物名录（2021年版）.txt"), law.adpater2.data.map { it.file_name })
        assertEquals(View.VISIBLE, law.findViewById<View>(R.id.tvImage).visibility)
        // No login happens in this case, so the header action leads to the login screen.
        assertEquals(LoginActivity::class.java.name, HomeUi.opens(law) { law.findViewById<View>(R.id.tvImage).performClick() }.component!!.className)
    }

    /** A logged-in reader comments on an article, replies to the comment, and deletes it. */
    @Test
    fun commentReplyAndDeleteOnAnArticle() {
        // The user logged in here is the one whose name the reply line shows.
        val me = AppServer.login("13800000002")
        val d = detail("22")
        val text = "文章评论" + System.nanoTime()
        comment(d, text)
        assertTrue(AppServer.pump { HomeUi.texts(d.rv()).contains(text) })
        val mine = HomeUi.rowWith(d.rv(), text)
        // shanc is the delete control, shown on one's own comment.
        assertEquals(View.VISIBLE, mine.findViewById<View>(R.id.shanc).visibility)
        // hb sets the reply target, so the next commit posts a reply shown as name, colon, text.
        HomeUi.click(mine.findViewById(R.id.hb))
        d.findViewById<EditText>(R.id.pl_desc2).setText("回复$text")
        HomeUi.click(d.findViewById(R.id.plcommit))
        assertTrue(AppServer.pump { HomeUi.texts(d.rv()).contains("清河化工李明:回复$text") })
        HomeUi.click(HomeUi.rowWith(d.rv(), text).findViewById(R.id.shanc))
        // Deleting goes through the app's confirm dialog, checked by its title.
        HomeUi.confirm("确定要删除吗?")
        assertTrue(AppServer.pump { !HomeUi.texts(d.rv()).contains(text) })
        assertEquals("删除成功", HomeUi.toast())
        // The server's list is read back, so the deletion is checked beyond the screen.
        val listed = AppServer.post("Api/Index/geCommentList", "token" to me.token, "item_id" to "22", "item_type" to "1", "p" to 1)
        assertFalse(listed["data"].toString().contains(text))
    }

    /** Rules: delete shows only on one's own comment and the server refuses others'; the header never repeats on reload. */
    @Test
    fun onlyOwnCommentsDeleteAndHeaderStaysSingle() {
        val other = AppServer.login("13800000001")
        val theirs = "他人评论" + System.nanoTime()
        // Another user's comment is made through the API, so the screen user did not write it.
        AppServer.post("Api/Index/addComment", "token" to other.token, "item_id" to "23", "item_type" to "1", "comment" to theirs)
        AppServer.login("13800000002")
        val d = detail("23")
        assertTrue(AppServer.pump { HomeUi.texts(d.rv()).contains(theirs) })
        // Delete stays hidden on a comment by someone else.
        assertEquals(View.GONE, HomeUi.rowWith(d.rv(), theirs).findViewById<View>(R.id.shanc).visibility)
        val mine = "自己评论" + System.nanoTime()
        val count = d.comment_num22!!.text.toString()
        comment(d, mine)
        assertTrue(AppServer.pump { HomeUi.texts(d.rv()).contains(mine) && d.comment_num22!!.text.toString() != count })
        // After the reload that follows a comment, the header row still has one child, so it was
        // not added twice.
        assertEquals(1, (HomeUi.at(d.rv(), 0) as ViewGroup).childCount)
        val id = AppServer.post("Api/Index/geCommentList", "token" to other.token, "item_id" to "23", "item_type" to "1", "p" to 1)["data"]
            .asJsonArray.map { it.asJsonObject }.first { it["comment"].asString == theirs }["id"].asString
        // Logging in again gives the screen user's token; the server must refuse to delete another
        // user's comment.
        val refused = AppServer.post("Api/Index/deleteComment", "token" to AppServer.login("13800000002").token, "id" to id)
        assertEquals("只能删除自己的评论", refused["info"].asString)
    }

    /** Paging: load-more fetches page 2, and an empty page 3 says so and stops loading more, until a refresh or another tab. */
    @Test
    fun announcementsPageToTheirEnd() {
        val (_, home) = home()
        val notes = tab(home, 2)
        // The refresh layout belongs to the Home fragment, so every tab pages through this one
        // layout.
        val srl = home.view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout88)
        assertEquals(10, HomeUi.rows(notes))
        assertTrue(HomeUi.loadMore(srl))
        // Page 2 holds one note, so ten rows become eleven.
        assertTrue(AppServer.pump { HomeUi.rows(notes) == 11 })
        // Loading must end before the layout takes the next load-more.
        HomeUi.settle()
        assertTrue(HomeUi.loadMore(srl))
        // Page 3 is empty: the screen shows this toast and keeps its eleven rows.
        assertTrue(AppServer.pump { HomeUi.toast() == "没有更多数据了" })
        assertEquals(11, HomeUi.rows(notes))
        HomeUi.settle()
        // Once the end is flagged, the layout refuses further load-more.
        assertFalse(HomeUi.loadMore(srl))
        // A refresh reloads page 1 (ten rows) and allows load-more again.
        assertTrue(srl.autoRefresh())
        HomeUi.settle()
        assertTrue(AppServer.pump { HomeUi.rows(notes) == 10 })
        assertTrue(HomeUi.loadMore(srl))
        assertTrue(AppServer.pump { HomeUi.rows(notes) == 11 })
        HomeUi.settle()
        // Switching tabs also leaves the shared layout willing to load more.
        tab(home, 3)
        assertTrue(HomeUi.loadMore(srl))
    }

    /** Blank input is refused with its toast; logged out, the article asks for a login before a comment. */
    @Test
    fun blankSearchAndCommentAreRefused() {
        val s = HomeUi.start<HomeSeachActivity>(HomeUi.intent(HomeSeachActivity::class.java))
        // Spaces alone count as blank.
        HomeUi.search(s.findViewById(R.id.search_et), "  ")
        assertEquals("搜索地点不能为空", HomeUi.toast())
        val out = detail("24")
        // Logged out, the commit button leads to the login screen rather than posting.
        assertEquals(LoginActivity::class.java.name, HomeUi.opens(out) { out.findViewById<View>(R.id.plcommit).performClick() }.component!!.className)
        AppServer.login()
        val d = detail("24")
        // A single space is refused as an empty comment.
        comment(d, " ")
        assertEquals("请输入评论内容", HomeUi.toast())
    }
}
