/*
 * Drives the community screens under Robolectric against the test server that AppServer talks to,
 * tapping views and then checking what the screens show and what the server stored. Each test
 * opens an activity through CompanySteps, runs the looper with AppServer.pump until asynchronous
 * loads fill the lists, and follows each started intent to the next screen. Server-side checks
 * call the API routes directly with a user's token. That lets a test seed a post before opening a
 * screen, or confirm a post after submitting a form. Posts travel between screens as FBean objects
 * in the "bean" extra.
 */
package com.dorromex.qibaitong

import android.content.Intent
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorromex.qibaitong.bean.FBean
import com.dorromex.qibaitong.ui.activity.*
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Community posts: feed, categories, search, a post's page, posting, my posts, editing, service evaluation. */
class CommunityTest : AppTest() {
    /**
     * Short alias for the shared step helpers; its JsonObject.s(key) extension is a member of
     * CompanySteps, so it is only reachable inside with(s) blocks.
     */
    private val s = CompanySteps

    /**
     * Turns one post's JSON from the server into the FBean that the detail and edit screens read
     * from their "bean" extra.
     */
    private fun bean(json: JsonElement): FBean = Gson().fromJson(json, FBean::class.java)

    /** The seed post of another user (李明, cid 2). */
    private fun othersPost() = bean(AppServer.post("Api/Community/community_search", "keyword" to "吸附箱")["data"].asJsonArray[0])

    /**
     * Seeds a post through the API without the form, always in category 5 with a fixed contact and
     * region, so a test can start with a user who already has exactly one post.
     */
    private fun addPost(token: String, title: String) = AppServer.post("Api/Community/add_community", "token" to token,
            "link_man" to "赵工", "link_phone" to "13911112222", "region" to "山东省临沂市兰山区", "addr" to "工业大道1号",
            "title" to title, "content" to "承接废气治理工程", "community_cid" to 5, "province" to "山东省", "city" to "临沂市", "county" to "兰山区")

    /**
     * The token owner's posts as JSON objects, read straight from the server so a UI action can be
     * checked against what was really stored.
     */
    private fun myPosts(token: String) = s.list("Api/Community/my_community_list", token)

    /**
     * Taps the button inside tab_mes and only then looks up the fragment in fm_found. The tap must
     * come first, since the fragment is read after it. The !! fails the test if no fragment is
     * there.
     */
    private fun communityTab(main: MainActivity): View {
        main.findViewById<View>(R.id.tab_mes).findViewById<View>(R.id.tab_btn_container).performClick()
        return main.supportFragmentManager.findFragmentById(R.id.fm_found)!!.requireView()
    }

    /** The community tab shows the feed, the categories with 服务评价 and 我要发布, and opens posts, categories and search. */
    @Test
    fun browsesTheCommunityFeed() {
        // Logs in first so that the main screen opens with a session.
        AppServer.login()
        val main = s.open<MainActivity>()
        val tab = communityTab(main)
        val posts = tab.findViewById<RecyclerView>(R.id.rv22)
        // pump runs the looper until the condition holds or its time runs out and returns whether
        // it held. The feed arrives asynchronously, so reading it earlier would see an empty
        // adapter.
        assertTrue(AppServer.pump { s.data(posts).isNotEmpty() })
        // The category tiles are a nested RecyclerView inside row 0 of the feed. As a result,
        // adapter item 0 is drawn in row 1, as the region and addr check below shows.
        val tiles = s.row(posts, 0).findViewById<RecyclerView>(R.id.rv2)
        // Seven tiles are expected. Index 0 is the 环保设备 category, index 5 opens FwActivity and
        // index 6, the last, is 我要发布, which postsASupplyDemandItem taps.
        assertTrue(AppServer.pump { s.data(tiles).size == 7 })
        assertTrue(AppServer.texts(tiles).containsAll(listOf("环保设备", "项目合作", "服务评价", "我要发布")))
        s.row(tiles, 0).performClick()
        val category = s.started(main, CfZlActivity::class.java)
        // A category tile passes its title as "bt" and its category id as the string
        // "community_cid".
        assertEquals("环保设备" to "1", category.getStringExtra("bt") to category.getStringExtra("community_cid"))
        s.row(tiles, 5).performClick()
        s.started(main, FwActivity::class.java)
        tab.findViewById<View>(R.id.seach22).performClick()
        s.started(main, SqSeachActivity::class.java)
        // data[0] is the first post, but it is shown in row 1 because row 0 holds the tiles.
        // Tapping row 1 must therefore pass that same post's cid.
        val first = s.data(posts)[0] as FBean
        assertTrue(AppServer.texts(s.row(posts, 1)).containsAll(listOf(first.region, first.addr)))
        s.row(posts, 1).performClick()
        assertEquals(first.cid, (s.started(main, DetailActivity::class.java).getSerializableExtra("bean") as FBean).cid)
    }

    /** One category's page lists only that category's posts and opens them. */
    @Test
    fun browsesOneCategorysPosts() {
        // Opens the page with the extras a tile would pass; "4" is the category id and "bt" the
        // title the page shows.
        val page = s.open<CfZlActivity>(Intent().putExtra("bt", "招聘求职").putExtra("community_cid", "4"))
        val rv = page.findViewById<RecyclerView>(R.id.rv)
        assertTrue(AppServer.pump { s.data(rv).isNotEmpty() })
        assertEquals("招聘求职", page.findViewById<TextView>(R.id.tv_title).text.toString())
        // Every listed post carries community_cid "4", so the page lists only the id it was given.
        assertTrue(s.data(rv).all { (it as FBean).community_cid == "4" })
        assertTrue("招聘环保专员一名" in AppServer.texts(rv))
        s.row(rv, 0).performClick()
        assertEquals("4", (s.started(page, DetailActivity::class.java).getSerializableExtra("bean") as FBean).community_cid)
    }

    /** Search lists every post at first, refuses a blank keyword, and finds posts by a word of their text. */
    @Test
    fun searchesCommunityPosts() {
        val search = s.open<SqSeachActivity>()
        val rv = search.findViewById<RecyclerView>(R.id.rv)
        // With no keyword yet, the search page lists all posts, at least three seeded ones.
        assertTrue(AppServer.pump { s.data(rv).size >= 3 })
        // A single space counts as blank: the toast names the empty keyword.
        s.search(search.findViewById(R.id.search_et), " ")
        assertEquals("搜索地点不能为空", s.toast())
        s.search(search.findViewById(R.id.search_et), "吸附箱")
        // This keyword matches exactly one seeded post, whose cid is "2".
        assertTrue(AppServer.pump { s.data(rv).size == 1 })
        assertTrue("出售二手活性炭吸附箱两台" in AppServer.texts(rv))
        s.row(rv, 0).performClick()
        assertEquals("2", (s.started(search, DetailActivity::class.java).getSerializableExtra("bean") as FBean).cid)
        val srl = search.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        assertTrue(HomeUi.loadMore(srl))        // one post: pulling up finds no next page and stops
        // Lets the first load-more finish, so the second pull sees the no-more-data state.
        HomeUi.settle()
        assertFalse(HomeUi.loadMore(srl))
        // A new keyword must reset that state, or the next pull would return false as it did
        // above.
        s.search(search.findViewById(R.id.search_et), "环保")
        assertTrue(HomeUi.loadMore(srl))        // a new search pages again
    }

    /** A post's page shows its details and pictures, and the phone dials the poster. */
    @Test
    fun viewsAPostAndDialsThePoster() {
        AppServer.login()
        val detail = s.open<DetailActivity>(Intent().putExtra("bean", othersPost()))
        // "1/1" is the picture counter for a post with one picture.
        assertTrue(AppServer.texts(detail.window.decorView).containsAll(listOf("出售二手活性炭吸附箱两台", "化工园区6号",
                "山东省临沂市罗庄区", "13800000002", "环保设备", "山东清河化工有限公司", "李明", "1/1")))
        // The post belongs to another account than the logged-in one, so the top-right delete
        // action stays hidden.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.tv_right).visibility)
        detail.findViewById<View>(R.id.call).performClick()
        // ACTION_DIAL with a tel: URI only opens the dialer with the number filled in; it places
        // no call.
        val dial = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to "tel:13800000002", dial.action to dial.dataString)
    }

    /** A certified user reaches 我要发布, fills the form with a region, a category and a picture, and the post is published. */
    @Test
    fun postsASupplyDemandItem() {
        // The user is certified, so the 我要发布 tile opens the form instead of the certification
        // dialog that certificationGateStopsAnUncertifiedUser checks.
        val user = s.freshUser(certified = true)
        val main = s.open<MainActivity>()
        val posts = communityTab(main).findViewById<RecyclerView>(R.id.rv22)
        assertTrue(AppServer.pump { s.data(posts).isNotEmpty() })
        val tiles = s.row(posts, 0).findViewById<RecyclerView>(R.id.rv2)
        assertTrue(AppServer.pump { s.data(tiles).size == 7 })
        s.row(tiles, 6).performClick()
        // The started intent is handed to open, so the form receives exactly what the tile passed.
        val form = s.open<MyFbActivity>(s.started(main, MyFbActivity::class.java))
        // list3 holds the category choices loaded from the server. Picking index 4 below gives
        // 项目合作, stored as community_cid "5".
        assertTrue(AppServer.pump { form.list3.size == 5 })
        s.type(form.findViewById(R.id.link_man), "赵工")
        s.type(form.findViewById(R.id.link_phone), "13911112222")
        form.findViewById<View>(R.id.addr3).performClick()
        // Sets the province, city and county wheels to their first entries. This gives region
        // 北京市北京市东城区 and county 东城区, as checked after publishing.
        s.pick(0, 0, 0)
        s.type(form.findViewById(R.id.addr4), "长安街1号")
        s.type(form.findViewById(R.id.title3), "求购布袋除尘器")
        s.type(form.findViewById(R.id.content), "求购处理风量2万方的布袋除尘器一台")
        // The counter shows typed characters over the 300 limit. The content typed above has 17
        // characters, so it reads 17/300.
        assertEquals("17/300", form.findViewById<TextView>(R.id.content_num).text.toString())
        form.findViewById<View>(R.id.sort).performClick()
        s.pick(4)
        assertEquals("项目合作", form.findViewById<TextView>(R.id.sort).text.toString())
        // The permissions are granted before the tile tap, since the tap is what starts the
        // picker.
        s.allowPictures()
        val photo = s.picture()
        s.row(form.findViewById(R.id.rv), 0).performClick()
        // 188 is the request code the form's picker must use; choose fails on any other code.
        s.choose(form, 188, photo)
        // The picture is uploaded before it joins list2, so the wait is longer than the default.
        assertTrue(AppServer.pump(15000) { form.list2.size == 1 })
        form.findViewById<View>(R.id.commit).performClick()
        assertTrue(AppServer.pump { form.isFinishing })
        assertEquals("发布成功", s.toast())
        val post = myPosts(user.token!!).single()
        with(s) {
            assertEquals("求购布袋除尘器" to "5", post.s("title") to post.s("community_cid"))
            assertEquals("北京市北京市东城区" to "东城区", post.s("region") to post.s("county"))
            // The stored pic URL must serve the same bytes as the picked file, so the upload
            // reached the server unchanged.
            assertTrue(photo.readBytes().contentEquals(s.fetch(post.s("pic"))))
        }
        // Removing the saved picture in the edit form and leaving unsaved keeps it stored.
        val edit = s.open<MyFbActivity2>(Intent().putExtra("bean", bean(post)))
        // The del button on the picture row removes the picture from the form only.
        s.row(edit.findViewById(R.id.rv), 0).findViewById<View>(R.id.del).performClick()
        edit.finish()
        // Runs the looper for 500 ms with nothing to wait for, so any request the finish could
        // send has time to reach the server before the check below.
        AppServer.pump(500) { false }
        assertTrue(photo.readBytes().contentEquals(s.fetch(with(s) { post.s("pic") })))
    }

    /** Rule: the post form names the first missing field, in form order, and sends nothing until all are there. */
    @Test
    fun postFormChecksEachRequiredField() {
        // A fresh user has no posts, so the empty check after the loop is meaningful.
        val user = s.freshUser(certified = true)
        val form = s.open<MyFbActivity>()
        assertTrue(AppServer.pump { form.list3.size == 5 })
        val commit = form.findViewById<View>(R.id.commit)
        // Each pair is the toast expected on submit and the action that fills that field. The loop
        // taps commit, checks the toast, then fills the field, so each tap must name the next
        // field in form order.
        val steps = listOf<Pair<String, () -> Unit>>(
                "请输入联系人" to { s.type(form.findViewById(R.id.link_man), "赵工") },
                "请输入联系电话" to { s.type(form.findViewById(R.id.link_phone), "13911112222") },
                "请选择选择地区" to { form.findViewById<View>(R.id.addr3).performClick(); s.pick(0, 0, 0) },
                "请输入具体地址" to { s.type(form.findViewById(R.id.addr4), "长安街1号") },
                "简单描述一下信息" to { s.type(form.findViewById(R.id.content), "出售旧设备") },
                "选择分类" to { form.findViewById<View>(R.id.sort).performClick(); s.pick(4) })
        for ((message, fill) in steps) {
            commit.performClick()
            assertEquals(message, s.toast())
            fill()
        }
        // After six refusals nothing was sent to the server.
        assertTrue(myPosts(user.token!!).isEmpty())
        commit.performClick()
        assertTrue(AppServer.pump { form.isFinishing })
        // The title was never filled, yet the post is stored with an empty title: the title is not
        // among the checked fields.
        assertEquals("", myPosts(user.token!!).single().let { with(s) { it.s("title") } })
    }

    /** My posts list shows their review state, opens a post, and deletes one after confirming. */
    @Test
    fun managesMyPosts() {
        val user = s.freshUser(certified = true)
        // Seeded through the API, so the list shows exactly this one post.
        addPost(user.token!!, "承接VOCs治理")
        val mine = s.open<MyReleaseActivity>()
        val rv = mine.findViewById<RecyclerView>(R.id.rv)
        assertTrue(AppServer.pump { s.data(rv).size == 1 })
        val row = s.row(rv, 0)
        assertTrue("承接VOCs治理" in AppServer.texts(row))
        // A newly added post shows no review-state text and no edit button.
        assertEquals("", row.findViewById<TextView>(R.id.zt).text.toString())
        assertEquals(View.GONE, row.findViewById<View>(R.id.edit).visibility)
        row.performClick()
        assertEquals("承接VOCs治理", (s.started(mine, DetailActivity::class.java).getSerializableExtra("bean") as FBean).title)
        row.findViewById<View>(R.id.del).performClick()
        // Deleting asks first; confirm taps the dialog's yes button.
        assertTrue("确定要删除吗?" in s.dialogTexts())
        s.confirm()
        assertTrue(AppServer.pump { s.data(rv).isEmpty() })
        assertEquals("删除成功", s.toast())
        assertTrue(myPosts(user.token!!).isEmpty())
    }

    /** In Mine → 我的发布 a post under review or refused offers 编辑; the edit comes prefilled and saves the changes on the same post. */
    @Test
    fun editsAPost() {
        // Logs into the default account, whose seeded posts include the three titles used below.
        val user = AppServer.login()
        val main = s.open<MainActivity>()
        main.findViewById<View>(R.id.tab_me).findViewById<View>(R.id.tab_btn_container).performClick()
        // Reaches 我的发布 through the Mine tab and its tg entry, as a user would.
        main.findViewById<View>(R.id.tg).performClick()
        val mine = s.open<MyReleaseActivity>(s.started(main, MyReleaseActivity::class.java))
        val rv = mine.findViewById<RecyclerView>(R.id.rv)
        assertTrue(AppServer.pump { s.data(rv).size >= 3 })
        // Finds a row by title, not by position, so the test does not rely on the server's order.
        fun row(title: String) = s.row(rv, s.data(rv).indexOfFirst { (it as FBean).title == title })
        assertEquals("审核中", row("供应除尘布袋及骨架").findViewById<TextView>(R.id.zt).text.toString())
        // This post shows no edit button, while the refused one below does.
        assertEquals(View.GONE, row("承接环评、排污许可申报业务").findViewById<View>(R.id.edit).visibility)
        val refused = row("低价代办各类环保证件")
        assertEquals("审核失败", refused.findViewById<TextView>(R.id.zt).text.toString())
        refused.findViewById<View>(R.id.edit).performClick()
        val edit = s.open<MyFbActivity2>(s.started(mine, MyFbActivity2::class.java))
        assertEquals("低价代办各类环保证件", edit.findViewById<TextView>(R.id.title3).text.toString())
        // The form is prefilled from the bean. 危废处置 is the category name for community_cid "3",
        // which the save keeps unchanged.
        assertEquals("危废处置", edit.findViewById<TextView>(R.id.sort).text.toString())
        assertEquals("山东省临沂市兰山区", edit.findViewById<TextView>(R.id.addr3).text.toString())
        s.type(edit.findViewById(R.id.title3), "代办排污许可、环评手续")
        s.type(edit.findViewById(R.id.content), "协助准备申报材料，按规定流程办理。")
        edit.findViewById<View>(R.id.commit).performClick()
        assertTrue(AppServer.pump { edit.isFinishing })
        assertEquals("修改成功", s.toast())
        // The edited post still has cid "5", so the save changed it in place instead of adding a
        // post.
        val after = myPosts(user.token!!).first { with(s) { it.s("cid") } == "5" }
        with(s) {
            assertEquals("代办排污许可、环评手续" to "协助准备申报材料，按规定流程办理。", after.s("title") to after.s("content"))
            assertEquals("3", after.s("community_cid"))
        }
    }

    /** Rule: only the poster's own post offers 删除, and deleting it removes it at the server. */
    @Test
    fun onlyTheOwnPostCanBeDeleted() {
        val user = s.freshUser(certified = true)
        addPost(user.token!!, "转让旧风机")
        // Another user's post hides delete and shows call; the own post below shows the reverse.
        val other = s.open<DetailActivity>(Intent().putExtra("bean", othersPost()))
        assertEquals(View.GONE, other.findViewById<View>(R.id.tv_right).visibility)
        assertEquals(View.VISIBLE, other.findViewById<View>(R.id.call).visibility)
        val own = s.open<DetailActivity>(Intent().putExtra("bean", bean(myPosts(user.token!!).single())))
        val delete = own.findViewById<TextView>(R.id.tv_right)
        assertEquals(View.VISIBLE to "删除", delete.visibility to delete.text.toString())
        assertEquals(View.GONE, own.findViewById<View>(R.id.call).visibility)
        delete.performClick()
        s.confirm()
        // The detail screen closes once the server confirms the deletion.
        assertTrue(AppServer.pump { own.isFinishing })
        assertEquals("删除成功", s.toast())
        assertTrue(myPosts(user.token!!).isEmpty())
    }

    /** A service evaluation with type, name, stars and text is accepted by the server. */
    @Test
    fun submitsAServiceEvaluation() {
        AppServer.login()
        val form = s.open<FwActivity>()
        // Taps the qiye option as the evaluation type before filling the name.
        form.findViewById<View>(R.id.qiye).performClick()
        s.type(form.findViewById(R.id.name), "临沂环境监测站")
        // The rating is set on the RatingBar directly; four stars.
        form.findViewById<RatingBar>(R.id.star).rating = 4f
        s.type(form.findViewById(R.id.content), "响应及时，报告规范")
        form.findViewById<View>(R.id.commit).performClick()
        assertTrue(AppServer.pump { form.isFinishing })
        assertEquals("评价成功，感谢您的反馈", s.toast())
    }
}
