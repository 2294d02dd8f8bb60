package com.dorromex.qibaitong

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorromex.qibaitong.bean.LoginBean
import com.dorromex.qibaitong.huanxin.section.chat.activity.ChatActivity
import com.dorromex.qibaitong.ui.activity.BusinessDistrictActivity
import com.dorromex.qibaitong.ui.activity.ChartSettingActivity
import com.dorromex.qibaitong.ui.activity.HyListActivity
import com.dorromex.qibaitong.ui.activity.MainActivity
import com.dorromex.qibaitong.ui.activity.MessageActivity
import com.dorromex.qibaitong.ui.activity.MessageActivity2
import com.dorromex.qibaitong.ui.activity.MessageDetailActivity
import com.dorromex.qibaitong.ui.activity.SendFlowersActivity
import com.dorromex.qibaitong.ui.activity.SysMessageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Messages: message centre, one-to-one and group chats, friend requests, system messages. */
class ChatTest : AppTest() {
    private fun chat(id: String, type: Int) = Tsq.open(ChatActivity::class.java, "conversationId" to id, "chatType" to type)

    /** Types and sends [text], waits until the conversation shows it, and lets the clock move on. */
    private fun send(chat: ChatActivity, text: String): View {
        Tsq.type(chat, R.id.chat_input, text)
        Tsq.click(chat, R.id.chat_send)
        val row = Tsq.row(chat.findViewById(R.id.chat_list), text)
        AppServer.pump(30) { false }
        return row
    }

    /** The district tab of a started MainActivity. */
    private fun tab3(main: MainActivity): View {
        main.findViewById<View>(R.id.tab_tb3).findViewById<View>(R.id.tab_btn_container).performClick()
        return main.supportFragmentManager.findFragmentById(R.id.fm_ms)!!.requireView()
    }

    /** The names shown in a conversation list, top first. */
    private fun names(rv: RecyclerView) = Tsq.rows(rv).map { it.findViewById<android.widget.TextView>(R.id.conversation_name).text.toString() }

    /** The message centre, opened from the district tab's bell. */
    private fun centre(): MessageActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tab3(main).findViewById<View>(R.id.message).performClick()
        return Tsq.follow(main, MessageActivity::class.java)
    }

    /** Taps 聊天 on [contact]'s company in the district tab of a new MainActivity. */
    private fun chatButton(contact: LoginBean): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Tsq.row(tab3(main).findViewById(R.id.rv2), "企业" + contact.mobile).findViewById<View>(R.id.chart).performClick()
        return main
    }

    /** The district tab's bell opens the message centre; it lists my conversations and a row opens the chat. */
    @Test
    fun messageCentreListsConversationsAndOpensChat() {
        Tsq.use(Tsq.newUser(false))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tab3(main).findViewById<View>(R.id.message).performClick()
        val centre = Robolectric.buildActivity(MessageActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        Tsq.waitText(centre.get().window.decorView, "暂无会话")
        send(chat("qbt1", 1), "您好，请问环评怎么办理")
        centre.pause().stop().restart().start().resume()
        val row = Tsq.row(centre.get().findViewById(R.id.conversation_recycler), "您好，请问环评怎么办理")
        assertTrue(Tsq.has(row, "qbt1"))
        row.performClick()
        val next = shadowOf(centre.get()).nextStartedActivity
        assertEquals("qbt1" to 1, next.getStringExtra("conversationId") to next.getIntExtra("chatType", 0))
    }

    /** 聊天 on a company whose contact is no friend sends a friend request (a second is refused); the contact
     *  agrees from the message centre's 好友申请, and then 聊天 opens the one-to-one chat, whose message reaches the contact. */
    @Test
    fun befriendsCompanyContactThenChats() {
        val contact = Tsq.newUser()
        val me = Tsq.use(Tsq.newUser(false))
        var main = chatButton(contact)
        Tsq.confirm("对方还不是您的好友，是否先添加好友？")
        val request = Tsq.follow(main, ChartSettingActivity::class.java)
        Tsq.waitText(request.window.decorView, contact.user_name)
        assertTrue(Tsq.has(request.window.decorView, "企业" + contact.mobile))
        Tsq.click(request, R.id.commit)
        Tsq.toast("好友申请已发送")
        assertTrue(request.isFinishing)
        main = chatButton(contact)
        Tsq.confirm("对方还不是您的好友，是否先添加好友？")
        val again = Tsq.follow(main, ChartSettingActivity::class.java)
        Tsq.waitText(again.window.decorView, contact.user_name)
        Tsq.click(again, R.id.commit)
        Tsq.toast("已发送过好友申请，请等待对方同意")
        assertFalse(again.isFinishing)
        Tsq.use(contact)
        val centre = centre()
        Tsq.click(centre, R.id.conversation_apply)
        val rv = Tsq.follow(centre, HyListActivity::class.java).findViewById<RecyclerView>(R.id.rv)
        Tsq.row(rv, me.user_name).findViewById<View>(R.id.agree).performClick()
        Tsq.toast("已同意好友申请")
        assertTrue(AppServer.pump { Tsq.has(Tsq.row(rv, me.user_name), "已同意") })
        Tsq.use(me)
        val chat = Tsq.follow(chatButton(contact), ChatActivity::class.java)
        assertEquals(contact.emchat_username, chat.findViewById<android.widget.TextView>(R.id.tv_title).text.toString())
        assertTrue(Tsq.has(send(chat, "你好，想咨询污水处理设备"), "我"))
        Tsq.use(contact)
        val inbox = centre()
        Tsq.row(inbox.findViewById(R.id.conversation_recycler), "你好，想咨询污水处理设备").performClick()
        val read = Tsq.follow(inbox, ChatActivity::class.java)
        assertTrue(Tsq.has(Tsq.row(read.findViewById(R.id.chat_list), "你好，想咨询污水处理设备"), me.emchat_username))
    }

    /** A member chats in the district group from 我加入的商圈; the owner reads it from 我的商圈; an outsider cannot send. */
    @Test
    fun chatsInDistrictGroup() {
        val owner = Tsq.newUser()
        val name = "I4群聊" + Tsq.tag()
        val d = Tsq.newDistrict(owner, name)
        val member = Tsq.newUser()
        Tsq.join(member, d)
        val joined = Tsq.open(SendFlowersActivity::class.java)
        Tsq.row(joined.findViewById(R.id.rv), name).performClick()
        val chat = Tsq.follow(joined, ChatActivity::class.java)
        Tsq.waitText(chat.findViewById(R.id.tv_title), name)
        send(chat, "大家好，我是新成员")
        Tsq.use(owner)
        val mine = Tsq.open(BusinessDistrictActivity::class.java)
        Tsq.row(mine.findViewById(R.id.rv), name).performClick()
        val ownerChat = Tsq.follow(mine, ChatActivity::class.java)
        assertTrue(Tsq.has(Tsq.row(ownerChat.findViewById(R.id.chat_list), "大家好，我是新成员"), member.emchat_username))
        Tsq.use(Tsq.newUser())
        val outsider = chat(d.second, 2)
        Tsq.type(outsider, R.id.chat_input, "外人发言")
        Tsq.click(outsider, R.id.chat_send)
        Tsq.toast("发送失败")
    }

    /** A seeded district's group chat shows its name, and a member's message reaches its seeded owner. */
    @Test
    fun chatsInSeededDistrictGroup() {
        Tsq.use(AppServer.login("13800000002"))
        val joined = Tsq.open(SendFlowersActivity::class.java)
        Tsq.row(joined.findViewById(R.id.rv), "兰山环保交流圈").performClick()
        val chat = Tsq.follow(joined, ChatActivity::class.java)
        Tsq.waitText(chat.findViewById(R.id.tv_title), "兰山环保交流圈")
        send(chat, "各位好，请教废气检测频次")
        Tsq.use(AppServer.login("13800000001"))
        val mine = Tsq.open(BusinessDistrictActivity::class.java)
        Tsq.row(mine.findViewById(R.id.rv), "兰山环保交流圈").performClick()
        val ownerChat = Tsq.follow(mine, ChatActivity::class.java)
        assertTrue(Tsq.has(Tsq.row(ownerChat.findViewById(R.id.chat_list), "各位好，请教废气检测频次"), "qbt2"))
        send(ownerChat, "每季度一次")
    }

    /** The message centre's 系统消息 lists them newest first; 查看详情 (not on type-1 notices) opens the message. */
    @Test
    fun readsSystemMessages() {
        Tsq.use(Tsq.newUser(false))
        val centre = centre()
        Tsq.click(centre, R.id.conversation_sys)
        val screen = Tsq.follow(centre, SysMessageActivity::class.java)
        val rv = screen.findViewById<RecyclerView>(R.id.rv)
        val titles = listOf("系统维护完成", "新功能：企业档案", "欢迎使用企百通")
        titles.forEach { Tsq.row(rv, it) }
        val order = titles.map { t -> Tsq.rows(rv).indexOfFirst { Tsq.has(it, t) } }
        assertEquals(order.sorted(), order)
        assertFalse(Tsq.row(rv, titles[0]).findViewById<View>(R.id.ckxq).isShown)
        Tsq.row(rv, titles[1]).findViewById<View>(R.id.ckxq).performClick()
        val detail = Tsq.follow(screen, MessageDetailActivity::class.java)
        assertTrue(Tsq.has(detail.window.decorView, titles[1]))
        assertTrue(Tsq.has(detail.window.decorView, "更新：2024-05-20 09:00"))
    }

    /** The message centre's 商圈群聊 shows each of my districts' groups, the latest message first; a row opens the group chat. */
    @Test
    fun listsDistrictGroupChatsNewestFirst() {
        val t = Tsq.tag()
        val districts = listOf("I7甲$t", "I7乙$t", "I7丙$t").map { it to Tsq.newDistrict(Tsq.newUser(), it) }
        val me = Tsq.newUser()
        districts.forEach { Tsq.join(me, it.second) }
        send(chat(districts[1].second.second, 2), "乙群消息")
        send(chat(districts[0].second.second, 2), "甲群消息")
        val centre = centre()
        Tsq.click(centre, R.id.conversation_groups)
        val list = Tsq.follow(centre, MessageActivity2::class.java)
        assertFalse(list.findViewById<View>(R.id.conversation_entries).isShown)
        val rv = list.findViewById<RecyclerView>(R.id.conversation_recycler)
        AppServer.pump { Tsq.rows(rv).size == 3 }
        assertEquals(districts.map { it.first }, names(rv))
        assertTrue(Tsq.has(Tsq.rows(rv)[2], "暂无消息"))
        Tsq.rows(rv)[0].performClick()
        assertEquals(districts[0].second.second, shadowOf(list).nextStartedActivity.getStringExtra("conversationId"))
    }

    /** Rule: a sent message puts its conversation at the top of the message centre; a blank message is refused. */
    @Test
    fun sentMessageShowsInConversationListNewestFirst() {
        Tsq.use(Tsq.newUser(false))
        send(chat("qbt1", 1), "第一条")
        send(chat("qbt2", 1), "第二条")
        val centre = Robolectric.buildActivity(MessageActivity::class.java).setup()
        val rv = centre.get().findViewById<RecyclerView>(R.id.conversation_recycler)
        assertEquals(listOf("qbt2", "qbt1"), names(rv))
        val again = chat("qbt1", 1)
        Tsq.click(again, R.id.chat_send)
        Tsq.toast("消息不能为空")
        send(again, "第三条")
        centre.pause().stop().restart().start().resume()
        assertEquals(listOf("qbt1", "qbt2"), names(rv))
        assertTrue(Tsq.has(Tsq.rows(rv)[0], "第三条"))
    }
}
