/*
 * Drives the app's business-district screens under Robolectric against the server reached through
 * AppServer. Tsq holds the shared setup and UI helpers, and DistrictTest holds the cases. Most
 * cases first build their own data: Tsq.newUser registers a user with the SMS code read back from
 * the server, Tsq.use stores that user and logs it in to the IM client, and Tsq.newDistrict
 * creates an IM group and then the server record that points at it. Screens are started with
 * Tsq.open, or followed from the last started intent with Tsq.follow. Rows and toasts are awaited
 * through AppServer.pump, and dialogs are confirmed, before assertions run. Because use, join and
 * newDistrict each switch the logged-in user, the order of these calls decides who a screen acts
 * as.
 */
package com.dorromex.qibaitong

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorromex.qibaitong.bean.LoginBean
import com.dorromex.qibaitong.huanxin.common.interfaceOrImplement.DemoEmCallBack
import com.dorromex.qibaitong.huanxin.section.chat.activity.ChatActivity
import com.dorromex.qibaitong.ui.activity.AddSqActivity
import com.dorromex.qibaitong.ui.activity.AuthenticationActivity
import com.dorromex.qibaitong.ui.activity.BusinessDistrictActivity
import com.dorromex.qibaitong.ui.activity.GroupMembersActivity
import com.dorromex.qibaitong.ui.activity.JbActivity
import com.dorromex.qibaitong.ui.activity.LoginActivity
import com.dorromex.qibaitong.ui.activity.MainActivity
import com.dorromex.qibaitong.ui.activity.SendFlowersActivity
import com.dorromex.qibaitong.ui.activity.SqDetailActivity
import com.dorromex.qibaitong.ui.activity.SqEditInfoActivity
import com.dorromex.qibaitong.ui.activity.SqListActivity
import com.dorromex.qibaitong.util.LoginUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMGroup
import com.hyphenate.chat.EMGroupOptions
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.Random
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Shared steps of DistrictTest and ChatTest: fresh users and districts, screens, rows, dialogs, toasts. */
internal object Tsq {
    /**
     * One unseeded generator serves both tag and newUser, so names and phone numbers change
     * between runs and cannot be reproduced.
     */
    private val rnd = Random()

    /**
     * Gives a six-digit suffix from 100000 to 999999; for example, nextInt returning 23456 gives
     * "123456". Appending it to district names lets a search or row lookup match only the district
     * this run made.
     */
    fun tag() = (100000 + rnd.nextInt(900000)).toString()

    /** A newly registered user (enterprise-certified unless [certified] is false). */
    fun newUser(certified: Boolean = true): LoginBean {
        // The mobile is "166" followed by eight digits from 10000000 to 99999999; for example,
        // nextInt returning 2345678 gives 16612345678.
        val mobile = "166" + (10000000 + rnd.nextInt(90000000))
        // An SMS code is requested first because register reads the code back through
        // AppServer.server.smsCode for the same mobile.
        AppServer.post("Api/Public/get_sms_code", "mobile" to mobile, "type" to 1)
        // Gson maps the response's "data" element onto LoginBean. Its token and IM credentials are
        // what use, join and the later server calls rely on.
        val user = Gson().fromJson(AppServer.post("Api/Public/register", "mobile" to mobile, "password" to "123456",
            "sms_code" to AppServer.server.smsCode(mobile))["data"], LoginBean::class.java)
        // The company name is "企业" plus the mobile, and DistrictTest later finds the company row
        // by that text. Passing false skips this request, which leaves the user uncertified for
        // the gate cases.
        if (certified) AppServer.post("Api/ApplyCompany/apply_company", "token" to user.token, "name" to "企业$mobile",
            "link_man" to "联系人", "link_phone" to mobile)
        return user
    }

    /** Keeps [user] as the app's user and logs it in to the IM service, as LoginActivity does. */
    fun use(user: LoginBean): LoginBean {
        // The user is saved before the IM login, so screens started afterwards see it as the app's
        // user.
        LoginUtils.saveUser(user)
        // The latch turns the asynchronous login into a blocking call. Success and error both
        // count it down, so only a callback that never arrives within five seconds fails here.
        val done = CountDownLatch(1)
        EMClient.getInstance().login(user.emchat_username, user.emchat_password, object : DemoEmCallBack() {
            override fun onSuccess() = done.countDown()
            override fun onError(code: Int, error: String?) = done.countDown()
        })
        assertTrue(done.await(5, TimeUnit.SECONDS))
        return user
    }

    /** A district of [owner]'s with its IM group, made the way AddSqActivity makes one; returns (bid, group_id). */
    fun newDistrict(owner: LoginBean, name: String): Pair<String, String> {
        // The owner is logged in first because the IM group is created as whoever is logged in to
        // the IM client.
        use(owner)
        val done = CountDownLatch(1)
        var group = ""
        // Creates a group with the given name, no description and no members. Waiting on the latch
        // makes the callback's write to group visible to this thread afterwards.
        EMClient.getInstance().groupManager().asyncCreateGroup(name, "", arrayOf(), "", EMGroupOptions(), object : EMValueCallBack<EMGroup> {
            override fun onSuccess(value: EMGroup) { group = value.groupId; done.countDown() }
            override fun onError(error: Int, errorMsg: String?) = done.countDown()
        })
        assertTrue(done.await(5, TimeUnit.SECONDS))
        // The server record stores a fixed seeded picture path and the IM group id.
        AppServer.post("Api/BusinessDistrict/create_business_district", "token" to owner.token, "name" to name,
            "desc" to "${name}简介", "pic" to "seed/d1.png", "group_id" to group)
        // The create response is not read. The bid is taken from the detail fetched by group id,
        // so the pair is (bid, group id).
        return detail(owner, group)["data"].asJsonObject["bid"].asString to group
    }

    /** [user] joins the district at the server and in its IM group, as SqDetailActivity does. */
    fun join(user: LoginBean, d: Pair<String, String>) {
        // Because use switches both the stored user and the IM login, the client stays logged in
        // as this member after join, not as the owner.
        use(user)
        // Both sides are joined because tests check them separately: is_add at the server and
        // allGroups in the IM client.
        AppServer.post("Api/BusinessPeople/join_business", "token" to user.token, "bid" to d.first)
        val done = CountDownLatch(1)
        // As in use, success and error both release the latch, so only a timeout fails this step.
        EMClient.getInstance().groupManager().asyncJoinGroup(d.second, object : DemoEmCallBack() {
            override fun onSuccess() = done.countDown()
            override fun onError(code: Int, error: String?) = done.countDown()
        })
        assertTrue(done.await(5, TimeUnit.SECONDS))
    }

    /**
     * The token is null when user is null. Callers read data fields from the result, or, once a
     * district is dissolved, the info message.
     */
    fun detail(user: LoginBean?, group: String): JsonObject =
        AppServer.post("Api/BusinessDistrict/business_district_detail", "token" to user?.token, "group_id" to group)

    fun <T : Activity> open(cls: Class<T>, vararg extras: Pair<String, Any>): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), cls)
        // Int values stay Int so that getIntExtra works. Every other value is stored as its
        // toString and read back with getStringExtra.
        extras.forEach { (k, v) -> if (v is Int) intent.putExtra(k, v) else intent.putExtra(k, v.toString()) }
        // setup drives the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Asserts [from] started [cls] and starts that screen with the same intent. */
    fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        // nextStartedActivity consumes one queued intent per call. A null result fails the
        // class-name check below rather than throwing.
        val next = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, next?.component?.className)
        // The next screen is built from the very intent that was started, extras included.
        return Robolectric.buildActivity(cls, next).setup().get()
    }

    /** The laid-out rows of [rv]. */
    fun rows(rv: RecyclerView): List<View> {
        // The list is measured and laid out by hand at 1080 by 20000, so a tall page of rows is
        // bound before the children are read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 20000)
        // Only attached children are returned, in child order, not by adapter position.
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /**
     * This is a substring match over every text under view, so "1人" also matches "11人".
     */
    fun has(view: View, text: String) = AppServer.texts(view).any { text in it }

    /** Waits for the row of [rv] that shows [text]. */
    fun row(rv: RecyclerView, text: String): View {
        // The pump result is ignored. If the row never appears, first below throws
        // NoSuchElementException instead of an assertion message.
        AppServer.pump { rows(rv).any { has(it, text) } }
        return rows(rv).first { has(it, text) }
    }

    /**
     * Unlike row, the wait is asserted, and the failure message lists every text that was seen.
     */
    fun waitText(view: View, text: String) = assertTrue("'$text' in ${AppServer.texts(view)}", AppServer.pump { has(view, text) })

    fun toast(text: String) {
        // Passes as soon as the latest toast has this text, so each call comes right after the
        // action that raises the toast.
        AppServer.pump { ShadowToast.getTextOfLatestToast() == text }
        assertEquals(text, ShadowToast.getTextOfLatestToast())
    }

    /** Confirms the latest dialog after checking its question. */
    fun confirm(question: String) {
        // Uses the most recent AlertDialog that Robolectric tracked. The dialog must contain
        // tv_title and tv_yes, or findViewById returns null and the step fails.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(question, dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        dialog.findViewById<View>(R.id.tv_yes).performClick()
    }

    fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    /**
     * setText replaces the field's content without key events, so only text-change listeners see
     * the change.
     */
    fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)
}

/** Business districts: the district tab, lists, detail, join/leave, own district, admin actions, report. */
class DistrictTest : AppTest() {
    /**
     * The pair is (bid, group id), as newDistrict returns it. The "人" in pel_num is used as the
     * sign that the detail has loaded.
     */
    private fun detailScreen(group: Pair<String, String>) =
        Tsq.open(SqDetailActivity::class.java, "group_id" to group.second, "bid" to group.first).also { Tsq.waitText(it.findViewById(R.id.pel_num), "人") }

    /** Searches the district list for [keyword] once its first page has landed. */
    private fun search(list: SqListActivity, keyword: String) {
        // Waiting for the first page lets the later size checks see the search's result rather
        // than the initial load.
        AppServer.pump { list.list.isNotEmpty() }
        // Calling onEditorAction with IME_ACTION_SEARCH invokes the field's editor-action
        // listener, the same way the keyboard's search key would.
        list.findViewById<EditText>(R.id.seach2).apply { setText(keyword) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /**
     * Makes a raw server call with no screen, used to check server state or rules directly.
     */
    private fun data(route: String, vararg f: Pair<String, Any?>) = AppServer.post(route, *f)

    /** The district tab lists the newest districts and certified companies; a district row opens its detail. */
    @Test
    fun districtTabListsDistrictsAndCompaniesAndOpensADistrict() {
        val owner = Tsq.newUser()
        val name = "H1商圈" + Tsq.tag()
        val d = Tsq.newDistrict(owner, name)
        // The viewer is an uncertified stranger, so the row shows the owner-only count "1人" and
        // the join label.
        Tsq.use(Tsq.newUser(false))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Clicking the third tab's container switches MainActivity to the district fragment in
        // fm_ms.
        main.findViewById<View>(R.id.tab_tb3).findViewById<View>(R.id.tab_btn_container).performClick()
        val tab = main.supportFragmentManager.findFragmentById(R.id.fm_ms)!!.requireView()
        val row = Tsq.row(tab.findViewById(R.id.rv), name)
        assertTrue(Tsq.has(row, "1人") && Tsq.has(row, "加入商圈"))
        // The company row text comes from the certification request in newUser, which proves the
        // owner's company appears in the second list.
        Tsq.row(tab.findViewById(R.id.rv2), "企业" + owner.mobile)
        row.performClick()
        // The row click is checked by its intent only; the detail screen is never built here.
        val next = shadowOf(main).nextStartedActivity
        assertEquals(SqDetailActivity::class.java.name, next.component!!.className)
        // Both ids travel as string extras: group_id carries the IM group and bid carries the
        // server id.
        assertEquals(d.second to d.first, next.getStringExtra("group_id") to next.getStringExtra("bid"))
    }

    /** The district list searches by keyword (a blank one is refused); 加入商圈 joins the district and its chat group; a row opens the detail. */
    @Test
    fun districtListSearchesJoinsAndOpensDetail() {
        val name = "H2检索" + Tsq.tag()
        val d = Tsq.newDistrict(Tsq.newUser(), name)
        val me = Tsq.use(Tsq.newUser())
        val list = Tsq.open(SqListActivity::class.java)
        // A blank keyword must raise the toast below.
        search(list, "")
        Tsq.toast("搜索地点不能为空")
        search(list, name)
        val rv = list.findViewById<RecyclerView>(R.id.rv)
        // Because the tag makes the name unique, exactly one match is expected.
        assertTrue(AppServer.pump { list.list.size == 1 })
        Tsq.row(rv, name).findViewById<View>(R.id.jiaru).performClick()
        Tsq.confirm("确定要加入商圈?")
        Tsq.toast("加入成功")
        // The row is looked up again on every pump, since the adapter may rebind rows after the
        // join.
        assertTrue(AppServer.pump { Tsq.has(Tsq.row(rv, name), "已加入") })
        // An is_add of 1 shows that the server stored the membership, not just that the label
        // changed.
        assertEquals(1, Tsq.detail(me, d.second)["data"].asJsonObject["is_add"].asInt)
        assertTrue(AppServer.pump { EMClient.getInstance().groupManager().allGroups.any { it.groupId == d.second } })
        Tsq.row(rv, name).performClick()
        // The detail screen exposes group_id read from its intent, so it must equal the row's
        // group.
        assertEquals(d.second, Tsq.follow(list, SqDetailActivity::class.java).group_id)
    }

    /** A district's detail shows its info and owner; a non-member may join, and 举报 opens the report form. */
    @Test
    fun districtDetailShowsItsInfo() {
        val owner = Tsq.newUser()
        val name = "H3详情" + Tsq.tag()
        val d = Tsq.newDistrict(owner, name)
        // Because the viewer is not the owner, the admin row ll stays hidden and the join button
        // shows.
        Tsq.use(Tsq.newUser())
        val screen = detailScreen(d)
        val texts = AppServer.texts(screen.window.decorView)
        // Each expected text serves as its own assertion message, so a failure names the missing
        // text.
        listOf(name, "${name}简介", owner.user_name, "1人", "加入商圈").forEach { assertTrue(it, it in texts) }
        assertFalse(screen.findViewById<View>(R.id.ll).isShown)
        Tsq.click(screen, R.id.jub)
        // The report form receives the group id, not the bid, as district_id.
        assertEquals(d.second, Tsq.follow(screen, JbActivity::class.java).district_id)
    }

    /** Joining from the detail joins the district at the server and its IM group, and the button flips. */
    @Test
    fun joiningFromDetailJoinsDistrictAndGroup() {
        val d = Tsq.newDistrict(Tsq.newUser(), "H4加入" + Tsq.tag())
        val me = Tsq.use(Tsq.newUser())
        val screen = detailScreen(d)
        Tsq.click(screen, R.id.jiar)
        Tsq.confirm("确定要加入商圈?")
        Tsq.toast("加入成功")
        assertEquals("退出商圈", screen.findViewById<TextView>(R.id.jiar).text.toString())
        val server = Tsq.detail(me, d.second)["data"].asJsonObject
        // The count goes from 1 to 2 with the owner. It is read with asString, so a number or a
        // string both compare as "2".
        assertEquals(1 to "2", server["is_add"].asInt to server["pel_num"].asString)
        assertTrue(EMClient.getInstance().groupManager().allGroups.any { it.groupId == d.second })
    }

    /** A member leaves from the detail: the server drops the membership and the screen closes. */
    @Test
    fun leavingFromDetailLeavesAndCloses() {
        val d = Tsq.newDistrict(Tsq.newUser(), "H5退出" + Tsq.tag())
        val me = Tsq.newUser()
        // join leaves the IM client logged in as me, so the detail acts for a member.
        Tsq.join(me, d)
        val screen = detailScreen(d)
        Tsq.click(screen, R.id.jiar)
        Tsq.confirm("确定要退出群聊吗?")
        Tsq.toast("退出成功")
        // After a successful leave, the screen finishes itself.
        assertTrue(screen.isFinishing)
        assertEquals(0, Tsq.detail(me, d.second)["data"].asJsonObject["is_add"].asInt)
        assertTrue(EMClient.getInstance().groupManager().allGroups.none { it.groupId == d.second })
        // A second district with a new membership drives the failure branch.
        val d2 = Tsq.newDistrict(Tsq.newUser(), "H5失败" + Tsq.tag())
        Tsq.join(me, d2)
        val again = detailScreen(d2)
        EMClient.getInstance().logout(true, null)      // the chat group can't be left: it says so
        Tsq.click(again, R.id.jiar)
        Tsq.confirm("确定要退出群聊吗?")
        Tsq.toast("退出失败")
        // When the IM leave fails, the screen stays open. Server membership is not checked on this
        // path.
        assertFalse(again.isFinishing)
    }

    /** My joined districts are listed, a row opens its group chat, 退出 leaves it. */
    @Test
    fun myJoinedDistrictsOpenTheirChatsAndCanBeLeft() {
        val name = "H6我加入" + Tsq.tag()
        val d = Tsq.newDistrict(Tsq.newUser(), name)
        val me = Tsq.newUser()
        Tsq.join(me, d)
        // This screen lists the districts the logged-in user has joined.
        val screen = Tsq.open(SendFlowersActivity::class.java)
        val rv = screen.findViewById<RecyclerView>(R.id.rv)
        val row = Tsq.row(rv, name)
        // The owner plus me makes 2.
        assertTrue(Tsq.has(row, "2人"))
        row.performClick()
        val chat = shadowOf(screen).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        // The intent must carry the group id as conversationId and the int extra chatType 2. The
        // default of 0 makes a missing extra fail.
        assertEquals(d.second to 2, chat.getStringExtra("conversationId") to chat.getIntExtra("chatType", 0))
        row.findViewById<View>(R.id.del).performClick()
        Tsq.confirm("确定要退出商圈吗?")
        Tsq.toast("已退出商圈")
        assertTrue(AppServer.pump { Tsq.rows(rv).none { Tsq.has(it, name) } })
        // The server's joined list for me becomes empty, since this was the only district me had
        // joined.
        assertEquals(0, data("Api/BusinessPeople/my_join_business", "token" to me.token)["data"].asJsonArray.size())
    }

    /** A certified user creates a district (checks, picture upload, IM group) and then sees it as 我的商圈 with its chat. */
    @Test
    fun createsOwnDistrictAndOpensItsChat() {
        val me = Tsq.use(Tsq.newUser())
        val mine = Tsq.open(BusinessDistrictActivity::class.java)
        // Waits until the screen holds is_company "1" before the create button is tapped.
        AppServer.pump { mine.is_company == "1" }
        Tsq.click(mine, R.id.tv_right)
        val add = Tsq.follow(mine, AddSqActivity::class.java)
        val name = "H7新建" + Tsq.tag()
        // Each commit shows the toast for the first empty field, and then that field is filled. So
        // name is checked before desc, and i picks the field to fill.
        listOf("群名称不能为空" to name, "群名描述不能为空" to "交流").forEachIndexed { i, (check, value) ->
            Tsq.click(add, R.id.commit)
            Tsq.toast(check)
            Tsq.type(add, if (i == 0) R.id.name else R.id.desc, value)
        }
        Tsq.click(add, R.id.commit)
        // With both texts set, the picture check comes next.
        Tsq.toast("群名头像不能为空")
        // Permissions are granted before head is tapped, so a picker started for a result is
        // expected.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Tsq.click(add, R.id.head)
        val pick = shadowOf(add).nextStartedActivityForResult
        // The chosen picture is a temp .png file of a few bytes, returned by its Uri as the result
        // data.
        val file = File.createTempFile("head", ".png").apply { writeBytes(byteArrayOf(-119, 80, 78, 71, 1, 2, 3)) }
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // pic fills only after the result is handled. Until then, a commit would still hit the
        // picture check.
        assertTrue(AppServer.pump { add.pic.isNotEmpty() })
        EMClient.getInstance().logout(true, null)      // the chat group can't be made: it says so
        Tsq.click(add, R.id.commit)
        Tsq.toast("创建失败")
        // Logging back in as me lets the same form retry the commit.
        Tsq.use(me)
        Tsq.click(add, R.id.commit)
        Tsq.toast("创建成功")
        assertTrue(add.isFinishing)
        val server = data("Api/BusinessDistrict/my_business_district", "token" to me.token)["data"].asJsonObject
        // The server record must carry the IM group id that the form created.
        assertEquals(name to add.group_id, server["name"].asString to server["group_id"].asString)
        assertEquals(name, EMClient.getInstance().groupManager().getGroup(add.group_id).groupName)
        val again = Tsq.open(BusinessDistrictActivity::class.java)
        val row = Tsq.row(again.findViewById(R.id.rv), name)
        // Once the user owns a district, the create button is hidden.
        assertFalse(again.findViewById<View>(R.id.tv_right).isShown)
        row.performClick()
        // The owned district's row opens its group chat with the group id as conversationId.
        assertEquals(add.group_id, Tsq.follow(again, ChatActivity::class.java).intent.getStringExtra("conversationId"))
    }

    /** Gate: an uncertified user is asked to certify before creating; logged out, 创建商圈 opens login. */
    @Test
    fun creatingNeedsLoginAndCertification() {
        // No Tsq.use call has happened yet in this case, so the create entry sq9 is expected to
        // lead to login.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.supportFragmentManager.findFragmentById(R.id.fm_ms)!!.requireView().findViewById<View>(R.id.sq9).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        Tsq.use(Tsq.newUser(false))
        val mine = Tsq.open(BusinessDistrictActivity::class.java)
        // The empty list shows a "暂无" row, so waiting for it also waits for the first load.
        Tsq.row(mine.findViewById(R.id.rv), "暂无")
        Tsq.click(mine, R.id.tv_right)
        Tsq.confirm("创建商圈群聊，需要完成企业认证")
        Tsq.follow(mine, AuthenticationActivity::class.java)
    }

    /** The admin edits the district's name and description; the server and the IM group take them. */
    @Test
    fun adminEditsDistrictInfo() {
        val owner = Tsq.newUser()
        val d = Tsq.newDistrict(owner, "H8编辑" + Tsq.tag())
        // newDistrict left the IM client logged in as the owner, so the admin row ll shows and the
        // join button is hidden.
        val screen = detailScreen(d)
        assertTrue(screen.findViewById<View>(R.id.ll).isShown)
        assertFalse(screen.findViewById<View>(R.id.jiar).isShown)
        Tsq.click(screen, R.id.binaji)
        val edit = Tsq.follow(screen, SqEditInfoActivity::class.java)
        // Waits until the edit screen holds this district's bid before editing.
        assertTrue(AppServer.pump { edit.bid == d.first })
        val name = "H8新名" + Tsq.tag()
        Tsq.type(edit, R.id.name, name)
        Tsq.type(edit, R.id.desc, "新的简介")
        EMClient.getInstance().logout(true, null)      // the chat group can't be renamed: it says so
        Tsq.click(edit, R.id.save)
        Tsq.toast("修改失败")
        // A failed IM rename keeps the form open, so the same edit can be saved again after
        // logging back in.
        assertFalse(edit.isFinishing)
        Tsq.use(owner)
        Tsq.click(edit, R.id.save)
        Tsq.toast("修改成功")
        assertTrue(edit.isFinishing)
        val server = Tsq.detail(owner, d.second)["data"].asJsonObject
        assertEquals(name to "新的简介", server["name"].asString to server["desc"].asString)
        assertEquals(name, EMClient.getInstance().groupManager().getGroup(d.second).groupName)
    }

    /** The admin dissolves the district: its IM group and server record are gone. */
    @Test
    fun adminDissolvesDistrict() {
        val owner = Tsq.newUser()
        val d = Tsq.newDistrict(owner, "H9解散" + Tsq.tag())
        val screen = detailScreen(d)
        Tsq.click(screen, R.id.binaji2)
        Tsq.confirm("确定要解散吗?")
        Tsq.toast("商圈已解散")
        assertTrue(screen.isFinishing)
        // After dissolving, detail returns the info message "商圈不存在" in place of the district's
        // data.
        assertEquals("商圈不存在", Tsq.detail(owner, d.second)["info"].asString)
        // getGroup returns null once the IM client no longer has the group.
        assertNull(EMClient.getInstance().groupManager().getGroup(d.second))
    }

    /** The admin opens the member list and removes a member. */
    @Test
    fun adminRemovesMember() {
        val owner = Tsq.newUser()
        val d = Tsq.newDistrict(owner, "H10成员" + Tsq.tag())
        val member = Tsq.newUser()
        Tsq.join(member, d)
        // join switched the IM login to the member, so the owner logs back in before opening the
        // admin screen.
        Tsq.use(owner)
        val screen = detailScreen(d)
        Tsq.click(screen, R.id.ll4)
        val members = Tsq.follow(screen, GroupMembersActivity::class.java)
        val rv = members.findViewById<RecyclerView>(R.id.rv)
        // The owner's row carries the "群主" label and is the one row expected to remain.
        assertTrue(Tsq.has(Tsq.row(rv, owner.user_name), "群主"))
        Tsq.row(rv, member.user_name).findViewById<View>(R.id.del).performClick()
        Tsq.confirm("确定要移除该成员吗?")
        Tsq.toast("移除成功")
        assertTrue(AppServer.pump { Tsq.rows(rv).size == 1 })
        // people_list at the server shrinks to the owner alone.
        assertEquals(1, data("Api/BusinessPeople/business_people_list", "token" to owner.token, "bid" to d.first)["data"]
            .asJsonObject["people_list"].asJsonArray.size())
    }

    /** A user reports a district with a reason; the server accepts it and the form closes. */
    @Test
    fun reportsDistrict() {
        val d = Tsq.newDistrict(Tsq.newUser(), "H11举报" + Tsq.tag())
        Tsq.use(Tsq.newUser())
        // district_id carries the group id, matching what the detail's 举报 button passes.
        val report = Tsq.open(JbActivity::class.java, "district_id" to d.second)
        Tsq.type(report, R.id.content, "发布广告")
        Tsq.click(report, R.id.commit)
        Tsq.toast("举报成功，我们会尽快处理")
        assertTrue(report.isFinishing)
    }

    /** Rule: the district list pages ten at a time; the empty page after the last turns load-more off. */
    @Test
    fun districtListPagesToItsEnd() {
        val tag = "分页" + Tsq.tag()
        // Eleven districts share one tag, so the search should return a full page of ten and then
        // one more on the next page.
        repeat(11) { Tsq.newDistrict(Tsq.newUser(), "$tag-$it") }
        val list = Tsq.open(SqListActivity::class.java)
        search(list, tag)
        assertTrue(AppServer.pump { list.list.size == 10 && list.list.all { tag in it.name } })
        val refresh = list.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // until idles the main looper in 100 ms steps, up to 100 times, which is ten seconds of
        // looper time. It stops as soon as done holds.
        val until = { done: () -> Boolean -> (1..100).any { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(10); done() } }
        // A load-more is started only after the layout returns to RefreshState.None. autoLoadMore
        // returns false when it does not start one.
        val more = { until { refresh.state == RefreshState.None } && refresh.autoLoadMore(0, 50, 1f, false) }
        assertTrue(more())
        // The second page brings the eleventh district.
        assertTrue(until { list.list.size == 11 })
        // The third request gets the empty page after the last one.
        assertTrue(more())
        // mEnableLoadMore is private, so it is read by reflection. Its turning false shows that
        // the empty page switched load-more off.
        val enabled = SmartRefreshLayout::class.java.getDeclaredField("mEnableLoadMore").apply { isAccessible = true }
        assertTrue(until { !enabled.getBoolean(refresh) })
        assertFalse(more())
        // After the empty page, the list still holds 11 items and p ends at 2.
        assertEquals(11 to 2, list.list.size to list.p)
    }

    /** Rule: only the admin may edit, dissolve or remove: a member sees no admin row and the server refuses a removal. */
    @Test
    fun onlyTheAdminMayEditDissolveOrRemove() {
        val owner = Tsq.newUser()
        val d = Tsq.newDistrict(owner, "规则管理" + Tsq.tag())
        val member = Tsq.newUser()
        Tsq.join(member, d)
        // join left the IM login as the member, so the detail acts for a member.
        val screen = detailScreen(d)
        assertFalse(screen.findViewById<View>(R.id.ll).isShown)
        assertEquals("退出商圈", screen.findViewById<TextView>(R.id.jiar).text.toString())
        Tsq.click(screen, R.id.ll4)
        // For a member, tapping ll4 starts nothing.
        assertNull(shadowOf(screen).nextStartedActivity)
        // The member list is opened directly, with bid and groupId extras, because the detail does
        // not open it for a member.
        val members = Tsq.open(GroupMembersActivity::class.java, "bid" to d.first, "groupId" to d.second)
        Tsq.row(members.findViewById(R.id.rv), member.user_name).findViewById<View>(R.id.del).performClick()
        Tsq.confirm("确定要移除该成员吗?")
        Tsq.toast("只有群主可以移除成员")
        // Dissolving and editing are refused straight at the server. An edit is a create request
        // that carries a bid.
        assertEquals("只有群主可以解散商圈", data("Api/BusinessDistrict/del_business_district", "token" to member.token, "bid" to d.first)["info"].asString)
        assertEquals("只有群主可以编辑商圈", data("Api/BusinessDistrict/create_business_district", "token" to member.token,
            "bid" to d.first, "name" to "x", "group_id" to d.second)["info"].asString)
        // pel_num stays at 2, so the refused removal changed nothing.
        assertEquals("2", Tsq.detail(owner, d.second)["data"].asJsonObject["pel_num"].asString)
    }

    /** Rule: joining twice: after joining from the tab, the tab and the list show 已加入 and ignore the tap; the server keeps one membership. */
    @Test
    fun joiningTwiceIsIgnored() {
        val name = "规则加入" + Tsq.tag()
        val d = Tsq.newDistrict(Tsq.newUser(), name)
        val me = Tsq.use(Tsq.newUser())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tab_tb3).findViewById<View>(R.id.tab_btn_container).performClick()
        val rv = main.supportFragmentManager.findFragmentById(R.id.fm_ms)!!.requireView().findViewById<RecyclerView>(R.id.rv)
        Tsq.row(rv, name).findViewById<View>(R.id.jiaru).performClick()
        // The tab's confirmation text differs from the list's, so each dialog is checked with its
        // own question.
        Tsq.confirm("确定要加入该商圈?")
        Tsq.toast("加入成功")
        assertTrue(AppServer.pump { Tsq.has(Tsq.row(rv, name), "已加入") })
        assertTrue(EMClient.getInstance().groupManager().allGroups.any { it.groupId == d.second })
        // The dialog from the first join is kept. Later taps on 已加入 rows must not show a new one,
        // which the identity check below confirms.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        Tsq.row(rv, name).findViewById<View>(R.id.jiaru).performClick()
        val list = Tsq.open(SqListActivity::class.java)
        val row = Tsq.row(list.findViewById(R.id.rv), name)
        assertTrue(Tsq.has(row, "已加入"))
        row.findViewById<View>(R.id.jiaru).performClick()
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog())
        // The server refuses a second join with an info message.
        assertEquals("您已加入该商圈", data("Api/BusinessPeople/join_business", "token" to me.token, "bid" to d.first)["info"].asString)
        assertEquals("2", Tsq.detail(me, d.second)["data"].asJsonObject["pel_num"].asString)
    }

    /** Rule: the owner cannot leave: no leave button, the district is not among joined ones, and the server refuses. */
    @Test
    fun ownerCannotLeave() {
        val owner = Tsq.newUser()
        val d = Tsq.newDistrict(owner, "规则群主" + Tsq.tag())
        // The owner's detail hides the leave button.
        assertFalse(detailScreen(d).findViewById<View>(R.id.jiar).isShown)
        // The joined list shows only its empty row, so owning a district does not count as joining
        // it.
        Tsq.row(Tsq.open(SendFlowersActivity::class.java).findViewById(R.id.rv), "暂无")
        assertEquals("群主不能退出商圈，可以解散商圈",
            data("Api/BusinessDistrict/sign_out_district", "token" to owner.token, "bid" to d.first)["info"].asString)
        // The refused leave leaves the count at 1.
        assertEquals("1", Tsq.detail(owner, d.second)["data"].asJsonObject["pel_num"].asString)
    }

    /** Gate: joining from the detail or the list when logged out opens login. */
    @Test
    fun joiningWhenLoggedOutOpensLogin() {
        val name = "规则登录" + Tsq.tag()
        val d = Tsq.newDistrict(Tsq.newUser(), name)
        LoginUtils.logout()
        // detailScreen still waits for the count text, so the detail loads for a logged-out viewer
        // too.
        val screen = detailScreen(d)
        Tsq.click(screen, R.id.jiar)
        assertEquals(LoginActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        val list = Tsq.open(SqListActivity::class.java)
        Tsq.row(list.findViewById(R.id.rv), name).findViewById<View>(R.id.jiaru).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
    }
}
