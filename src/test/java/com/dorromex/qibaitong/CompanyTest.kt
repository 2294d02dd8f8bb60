/*
 * Holds CompanySteps, the helpers shared by the community and company tests, and CompanyTest,
 * which drives the enterprise screens. The helpers wrap Robolectric. They open activities, read
 * the next started intent, type, read adapter data and lay out rows. They also answer dialogs,
 * wheel pickers and the platform file chooser, and talk to the test server through AppServer and
 * OkHttp. Each test sets up a user at the server, opens a screen, acts on its views and pumps the
 * looper until asynchronous results land. It then checks the screen and the server's stored state
 * through API routes. Fresh users get distinct mobile numbers from one shared counter.
 */
package com.dorromex.qibaitong

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.location.LocationManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.qibaitong.bean.LoginBean
import com.dorromex.qibaitong.ui.activity.*
import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/** What a person does on the screens of the company and community tests, and the server's side of it. */
internal object CompanySteps {
    /**
     * Seeded from the current time modulo 100000, so numbers change between runs. Being atomic,
     * concurrent increments never hand out the same value.
     */
    private val serial = AtomicInteger((System.currentTimeMillis() % 100000).toInt())

    /** Registers a fresh user at the server (certified: with an enterprise record), logs it in as LoginActivity does. */
    fun freshUser(certified: Boolean): LoginBean {
        // For example, counter 12345 gives 12345*97 = 1197465, padded by %08d to 01197465, so the
        // mobile is 16701197465. 97 shares no factor with 100000000, so distinct counter values
        // below that give distinct numbers.
        val mobile = "167" + String.format("%08d", serial.incrementAndGet() * 97 % 100000000)
        // The order matters: the server must issue a code first, register needs that code (read
        // back through smsCode), and only a registered number can log in.
        AppServer.post("Api/Public/get_sms_code", "type" to 1, "mobile" to mobile)
        AppServer.post("Api/Public/register", "mobile" to mobile, "password" to "123456", "sms_code" to AppServer.server.smsCode(mobile))
        val user = AppServer.login(mobile)
        // Certification is an apply_company call with the new token; the name carries the mobile
        // so each enterprise name differs.
        if (certified) AppServer.post("Api/ApplyCompany/apply_company", "token" to user.token, "name" to "测试企业$mobile",
                "link_man" to "赵工", "link_phone" to mobile)
        return user
    }

    /**
     * reified lets T::class.java be read. setup() drives create, start and resume and makes the
     * activity visible; a null intent leaves Robolectric's default.
     */
    inline fun <reified T : Activity> open(intent: Intent? = null): T =
            Robolectric.buildActivity(T::class.java, intent).setup().get()

    /** The next screen [from] started, checked to be [cls]. */
    fun started(from: Activity, cls: Class<*>): Intent {
        // nextStartedActivity removes the intent it returns, so repeated calls check screens in
        // the order they were started. With none started, className is null and the assertion
        // fails.
        val next = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, next?.component?.className)
        return next
    }

    /**
     * The text of the most recent toast shown, or null if none was.
     */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /**
     * setText fires the field's text watchers, so counters such as content_num update as if typed.
     */
    fun type(view: EditText, text: String) = view.setText(text)

    fun search(view: EditText, text: String) {
        view.setText(text)
        // Sends the keyboard's search action to the field's editor-action listener, as pressing
        // the search key would.
        view.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /**
     * The adapter must be a BaseQuickAdapter, or the cast throws; its data is the list the rows
     * are bound from.
     */
    fun data(rv: RecyclerView): List<*> = (rv.adapter as BaseQuickAdapter<*, *>).data

    /** The row view at adapter position [pos], laid out. */
    fun row(rv: RecyclerView, pos: Int): View {
        // Rows off screen have no view holder, so the list scrolls first. The looper then runs for
        // up to 2 s until the row is bound; the !! fails if it still is not.
        rv.scrollToPosition(pos)
        AppServer.pump(2000) { rv.findViewHolderForAdapterPosition(pos) != null }
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /**
     * Texts of the most recently shown dialog's views.
     */
    fun dialogTexts(): List<String> = AppServer.texts(ShadowDialog.getLatestDialog().window!!.decorView)

    /** Taps the confirm button of the app's dialog. */
    fun confirm() {
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_yes).performClick()
        // Runs the looper for 200 ms after the tap, so the confirmed action can start before the
        // test reads the screen.
        AppServer.pump(200) { false }
    }

    /** Sets the open picker's wheels to [values] and submits it. */
    fun pick(vararg values: Int) {
        val dialog = ShadowDialog.getLatestDialog()
        val wheels = ArrayList<NumberPicker>()
        // Collects NumberPickers depth-first in child order, so values[i] goes to wheel i. More
        // values than wheels throws.
        fun walk(v: View) { if (v is NumberPicker) wheels += v else if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) } }
        walk(dialog.window!!.decorView)
        values.forEachIndexed { i, value -> wheels[i].value = value }
        // android.R.id.button1 is an AlertDialog's positive button.
        dialog.findViewById<View>(android.R.id.button1).performClick()
    }

    /**
     * Grants camera and storage permissions on the shadow application, so checks for them succeed.
     */
    fun allowPictures() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /** A small picture file of the test's own. */
    fun picture(): File {
        val file = File.createTempFile("pick", ".png", RuntimeEnvironment.getApplication().cacheDir)
        // An 8x8 bitmap of one colour, stored as PNG at quality 100. Tests later compare the
        // stored file's bytes with what the server returns.
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3366CC.toInt()) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** Answers the platform picker [from] opened (request [code]) with [file]. */
    fun choose(from: Activity, code: Int, file: File) {
        val request = shadowOf(from).nextStartedActivityForResult
        assertEquals(code, request.requestCode)
        shadowOf(from).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /** The bytes the server serves at [url] (an upload's public address). */
    fun fetch(url: String): ByteArray = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body()!!.bytes() }

    /**
     * Calls route with the token plus any extra fields and returns the "data" array's items as
     * objects; a non-array "data" throws.
     */
    fun list(route: String, token: String, vararg fields: Pair<String, Any?>) =
            AppServer.post(route, "token" to token, *fields)["data"].asJsonArray.map { it.asJsonObject }

    /**
     * Reads key as a string; a missing key makes get return null and the call throw.
     */
    fun JsonObject.s(key: String): String = get(key).asString
}

/** Enterprise / company data: registry lookup, certified enterprises, certification, archive, emergency. */
class CompanyTest : AppTest() {
    private val s = CompanySteps

    /** A registry lookup by name lists the matching companies and opens one's registry record. */
    @Test
    fun looksUpACompanyInTheRegistry() {
        AppServer.login()
        val query = s.open<QueryActivity>()
        query.findViewById<View>(R.id.chax).performClick()
        // An empty name is refused with a toast before any screen starts.
        assertEquals("查询名称不能为空", s.toast())
        s.type(query.findViewById(R.id.name), "临沂")
        query.findViewById<View>(R.id.chax).performClick()
        val list = s.open<EnterpriseActivity>(s.started(query, EnterpriseActivity::class.java))
        val rv = list.findViewById<RecyclerView>(R.id.rv)
        // This name matches three registry entries.
        assertTrue(AppServer.pump { s.data(rv).size == 3 })
        assertTrue("临沂蓝天印染有限公司" in AppServer.texts(rv))
        s.row(rv, 0).performClick()
        val intent = s.started(list, QyDetail4Activity::class.java)
        // Row 0 passes the company's keyword extra, and the detail screen loads its record by it.
        assertEquals("k7f3a91c0d2e", intent.getStringExtra("keyword"))
        val detail = s.open<QyDetail4Activity>(intent)
        // The detail fields arrive asynchronously, so the name is awaited before the other texts
        // are read.
        assertTrue(AppServer.pump { detail.findViewById<TextView>(R.id.name).text == "临沂绿源环保科技有限公司" })
        val shown = AppServer.texts(detail.window.decorView)
        assertTrue(shown.containsAll(listOf("存续", "2016-03-18", "91371302MA3C7K0A1X", "山东省临沂市兰山区兰山街道通达路18号")))
    }

    /** The certified-enterprise list, searched by name, opens the enterprise's detail. */
    @Test
    fun browsesCertifiedEnterprisesAndOpensOne() {
        AppServer.login()
        val list = s.open<QyListActivity>()
        val rv = list.findViewById<RecyclerView>(R.id.rv)
        assertTrue(AppServer.pump { s.data(rv).isNotEmpty() })
        s.search(list.findViewById(R.id.seach), "清河")
        // Searching narrows the list to the one enterprise.
        assertTrue(AppServer.pump { s.data(rv).size == 1 })
        assertTrue("山东清河化工有限公司" in AppServer.texts(rv))
        s.row(rv, 0).performClick()
        val intent = s.started(list, QyDetailActivity::class.java)
        // The enterprise's aid "2" is passed; callsOrNavigatesToACompany opens the same enterprise
        // directly.
        assertEquals("2", intent.getStringExtra("aid"))
        val detail = s.open<QyDetailActivity>(intent)
        assertTrue(AppServer.pump { detail.findViewById<TextView>(R.id.name).text == "山东清河化工有限公司" })
        assertTrue(AppServer.texts(detail.window.decorView).containsAll(listOf("李明", "13800000002", "化工园区6号", "无机酸、无机碱")))
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.lyl).visibility)
    }

    /** From an enterprise's detail the phone dials its number and navigation hands its location to Baidu Maps. */
    @Test
    fun callsOrNavigatesToACompany() {
        AppServer.login()
        val detail = s.open<QyDetailActivity>(Intent().putExtra("aid", "2"))
        assertTrue(AppServer.pump { detail.findViewById<TextView>(R.id.name).text.isNotEmpty() })
        detail.findViewById<View>(R.id.call).performClick()
        val dial = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:13800000002", dial.dataString)
        detail.findViewById<View>(R.id.daohang).performClick()
        // With no app handling the map intent, navigation only shows this toast.
        assertEquals("请安装百度地图", s.toast())
        val maps = ComponentName("com.baidu.BaiduMap", "com.baidu.BaiduMap.Route")
        // Registers an activity that handles VIEW intents with the baidumap scheme, so the second
        // tap finds a handler and starts it.
        shadowOf(detail.packageManager).addActivityIfNotPresent(maps)
        shadowOf(detail.packageManager).addIntentFilterForActivity(maps, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("baidumap") })
        detail.findViewById<View>(R.id.daohang).performClick()
        val route = shadowOf(detail).nextStartedActivity.data!!
        assertEquals("baidumap", route.scheme)
        // The route intent carries the enterprise's latitude and longitude in its destination
        // parameter.
        assertTrue(route.getQueryParameter("destination")!!.startsWith("latlng:34.9889,118.2953"))
    }

    /** Certification is filled in with a licence picture from the picker, stored at the server, and later updated. */
    @Test
    fun appliesForAndUpdatesEnterpriseCertification() {
        // Uncertified, so the form starts empty and the first commit creates the record.
        val user = s.freshUser(certified = false)
        s.allowPictures()
        val auth = s.open<AuthenticationActivity>()
        val lm = auth.getSystemService(LocationManager::class.java)
        // Location is switched on in the shadow LocationManager, with the GPS provider enabled,
        // before the form is used.
        shadowOf(lm).setLocationEnabled(true)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        s.type(auth.findViewById(R.id.name2), "沂河新材料有限公司")
        s.type(auth.findViewById(R.id.link_man2), "孙丽")
        s.type(auth.findViewById(R.id.link_phone2), "13912345678")
        s.type(auth.findViewById(R.id.addr2), "沂河路8号")
        s.type(auth.findViewById(R.id.product2), "新型建材")
        s.type(auth.findViewById(R.id.legal_person2), "孙丽")
        s.type(auth.findViewById(R.id.production_status2), "正常生产")
        // list2 holds the industry options from the server; wheel index 5 is 建材.
        assertTrue(AppServer.pump { auth.list2.isNotEmpty() })
        auth.findViewById<View>(R.id.industry2).performClick()
        s.pick(5)
        assertEquals("建材", auth.findViewById<TextView>(R.id.industry2).text.toString())
        val licence = s.picture()
        // head starts the picture picker with request code 188, the same code as the post form's.
        auth.findViewById<View>(R.id.head).performClick()
        s.choose(auth, 188, licence)
        // head_pic is filled once the picked licence is uploaded, which can take longer than the
        // default wait.
        assertTrue(AppServer.pump(15000) { auth.head_pic.isNotEmpty() })
        auth.findViewById<View>(R.id.commit).performClick()
        assertTrue(AppServer.pump { auth.isFinishing })
        assertEquals("企业认证已通过", s.toast())
        val company = AppServer.post("Api/ApplyCompany/my_company", "token" to user.token)["data"].asJsonObject
        with(s) {
            assertEquals("沂河新材料有限公司", company.s("name"))
            assertEquals("建材", company.s("industry"))
            // After certification, the personal center reports is_company as "1".
            assertEquals("1", AppServer.post("Api/User/personal_center", "token" to user.token)["data"].asJsonObject.s("is_company"))
            assertTrue(licence.readBytes().contentEquals(s.fetch(company.s("license_pic"))))
        }

        // Opening the form again prefills it from the stored record, so only the product field is
        // changed.
        val again = s.open<AuthenticationActivity>()
        assertTrue(AppServer.pump { again.findViewById<TextView>(R.id.name2).text.toString() == "沂河新材料有限公司" })
        s.type(again.findViewById(R.id.product2), "新型建材、保温板")
        again.findViewById<View>(R.id.commit).performClick()
        assertTrue(AppServer.pump { again.isFinishing })
        val updated = AppServer.post("Api/ApplyCompany/my_company", "token" to user.token)["data"].asJsonObject
        with(s) {
            assertEquals("新型建材、保温板", updated.s("product"))
            // The same aid and license_pic show the commit updated the existing record and kept
            // the picture when no new one was picked.
            assertEquals(company.s("aid"), updated.s("aid"))
            assertEquals(company.s("license_pic"), updated.s("license_pic"))
        }
    }

    /** Rule: the certification form has no checks of its own; a blank form is refused by the server and the screen stays. */
    @Test
    fun blankCertificationIsRefusedAndTheScreenStays() {
        val user = s.freshUser(certified = false)
        val auth = s.open<AuthenticationActivity>()
        auth.findViewById<View>(R.id.commit).performClick()
        // The refusal toast comes from the server's reply, so it is awaited with pump.
        assertTrue(AppServer.pump { s.toast() == "请输入企业名称" })
        assertFalse(auth.isFinishing)
        // Status 0 from my_company means no company record was stored.
        assertEquals(0, AppServer.post("Api/ApplyCompany/my_company", "token" to user.token)["status"].asInt)
    }

    /** An uncertified user is stopped from posting, from the archive and from creating a district, and sent to certification. */
    @Test
    fun certificationGateStopsAnUncertifiedUser() {
        s.freshUser(certified = false)
        val main = s.open<MainActivity>()
        main.findViewById<View>(R.id.tab_mes).findViewById<View>(R.id.tab_btn_container).performClick()
        val found = main.supportFragmentManager.findFragmentById(R.id.fm_found)!!.requireView()
        val posts = found.findViewById<RecyclerView>(R.id.rv22)
        assertTrue(AppServer.pump { s.data(posts).isNotEmpty() })
        val tiles = s.row(posts, 0).findViewById<RecyclerView>(R.id.rv2)
        // More than two tiles must be loaded, so that the last one is 我要发布.
        assertTrue(AppServer.pump { s.data(tiles).size > 2 })
        s.row(tiles, s.data(tiles).size - 1).performClick()
        assertTrue("发布内容需要进行企业认证" in s.dialogTexts())
        s.confirm()
        s.started(main, AuthenticationActivity::class.java)

        main.findViewById<View>(R.id.tab_me).findViewById<View>(R.id.tab_btn_container).performClick()
        // The Mine tab shows the uncertified state, and a phone label that starts with 用户.
        assertTrue(AppServer.pump { main.findViewById<TextView>(R.id.fwxn).text == "未认证" &&
                main.findViewById<TextView>(R.id.phone).text.startsWith("用户") })
        main.findViewById<View>(R.id.fwsh).performClick()
        assertTrue("查看企业档案需要进行企业认证" in s.dialogTexts())
        s.confirm()
        s.started(main, AuthenticationActivity::class.java)

        val mine = s.open<BusinessDistrictActivity>()
        // Gives the screen 1.5 s to load before tv_right is tapped.
        AppServer.pump(1500) { false }
        mine.findViewById<View>(R.id.tv_right).performClick()
        assertTrue("创建商圈群聊，需要完成企业认证" in s.dialogTexts())
        s.confirm()
        s.started(mine, AuthenticationActivity::class.java)
    }

    /** The enterprise archive shows the company record and opens its sections. */
    @Test
    fun viewsTheEnterpriseArchive() {
        AppServer.login()
        val archive = s.open<ArchivesActivity>()
        assertTrue(AppServer.pump { archive.findViewById<TextView>(R.id.name).text == "临沂绿源环保科技有限公司" })
        assertTrue(AppServer.texts(archive.window.decorView).containsAll(listOf("王建国", "正常生产", "已认证", "2016-03-18")))
        archive.findViewById<View>(R.id.wfgl).performClick()
        val admin = s.started(archive, AdministrationActivity::class.java)
        // The 危废管理 section passes its title and type "6".
        assertEquals("危废管理" to "6", admin.getStringExtra("title") to admin.getStringExtra("type"))
        archive.findViewById<View>(R.id.jbxx).performClick()
        s.started(archive, BasicActivity::class.java)
        archive.findViewById<View>(R.id.yjya).performClick()
        s.started(archive, EmergencyActivity::class.java)
        archive.findViewById<View>(R.id.bjwt).performClick()
        // bjwt opens nothing and only shows a toast.
        assertEquals("2期功能", s.toast())
    }

    /** Archive documents are listed, opened in the file viewer and deleted, in the basic section and a typed one. */
    @Test
    fun opensAndDeletesArchiveDocuments() {
        val user = s.freshUser(certified = true)
        // Seeds documents of type 0 (basic section) and type 1, pointing at files the test server
        // serves under seed/files.
        AppServer.post("Api/Documents/create_documents", "token" to user.token, "type" to 0, "name" to "营业执照.pdf", "url" to AppServer.server.url() + "seed/files/yjya.txt")
        AppServer.post("Api/Documents/create_documents", "token" to user.token, "type" to 1, "name" to "环评批复.pdf", "url" to AppServer.server.url() + "seed/files/qxyj.txt")
        val basic = s.open<BasicActivity>()
        // The basic section shows its type-0 document's name in jbxxt.
        assertTrue(AppServer.pump { basic.findViewById<TextView>(R.id.jbxxt).text == "营业执照.pdf" })
        basic.findViewById<View>(R.id.ck).performClick()
        val view = s.started(basic, YjDetailActivity2::class.java)
        assertEquals(AppServer.server.url() + "seed/files/yjya.txt", view.getStringExtra("content"))
        basic.findViewById<View>(R.id.del).performClick()
        assertTrue("确定要删除吗?" in s.dialogTexts())
        s.confirm()
        // Once the document is deleted, the upload button shangc is shown in its place.
        assertTrue(AppServer.pump { basic.findViewById<View>(R.id.shangc).visibility == View.VISIBLE })
        assertEquals("删除成功", s.toast())
        assertTrue(s.list("Api/Documents/my_documents", user.token, "type" to 0).isEmpty())

        val admin = s.open<AdministrationActivity>(Intent().putExtra("title", "行政审批").putExtra("type", "1"))
        val rv = admin.findViewById<RecyclerView>(R.id.rv)
        assertTrue(AppServer.pump { s.data(rv).size == 1 })
        s.row(rv, 0).performClick()
        assertEquals("环评批复.pdf", s.started(admin, YjDetailActivity2::class.java).getStringExtra("bt"))
        s.row(rv, 0).findViewById<View>(R.id.del).performClick()
        s.confirm()
        assertTrue(AppServer.pump { admin.findViewById<View>(R.id.kong).visibility == View.VISIBLE })
        // The empty text names the section title passed in the intent.
        assertEquals("暂无行政审批文件", admin.findViewById<TextView>(R.id.kong).text.toString())
        assertTrue(s.list("Api/Documents/my_documents", user.token, "type" to 1).isEmpty())
    }

    /** A file picked through the platform chooser is uploaded to the object store and filed in the archive section. */
    @Test
    fun uploadsAnArchiveDocument() {
        val user = s.freshUser(certified = true)
        // The controller is kept so the test can drive this activity's lifecycle after the upload.
        val parent = Robolectric.buildActivity(AdministrationActivity::class.java,
                Intent().putExtra("title", "检测报告").putExtra("type", "5")).setup()
        val admin = parent.get()
        // The upload button sc111 appears once the section has loaded.
        assertTrue(AppServer.pump { admin.findViewById<View>(R.id.sc111).visibility == View.VISIBLE })
        admin.findViewById<View>(R.id.sc111).performClick()
        val upload = s.open<UploadActivity>(s.started(admin, UploadActivity::class.java))
        s.allowPictures()
        upload.findViewById<View>(R.id.add).performClick()
        // add shows an in-screen layer; its phone option starts the platform chooser with request
        // code 3.
        assertEquals(View.VISIBLE, upload.findViewById<View>(R.id.dialog).visibility)
        upload.findViewById<View>(R.id.phone).performClick()
        val report = File(RuntimeEnvironment.getApplication().cacheDir, "监测报告2024.txt").apply { writeText("COD 35mg/L 达标") }
        s.choose(upload, 3, report)
        assertEquals("监测报告2024.txt", upload.findViewById<TextView>(R.id.name).text.toString())
        upload.findViewById<View>(R.id.commit).performClick()
        // The file goes to the object store before the screen closes, so the wait is 15 s.
        assertTrue(AppServer.pump(15000) { upload.isFinishing })
        assertEquals("上传成功", s.toast())
        val doc = s.list("Api/Documents/my_documents", user.token, "type" to 5).single()
        with(s) {
            assertEquals("监测报告2024.txt", doc.s("name"))
            // The stored URL serves the file's exact text.
            assertEquals("COD 35mg/L 达标", String(s.fetch(doc.s("url"))))
        }
        // Cycling the parent through pause, stop, restart, start and resume, as when returning
        // from UploadActivity, makes it list the new document.
        parent.pause().stop().restart().start().resume()
        assertTrue(AppServer.pump { "监测报告2024.txt" in AppServer.texts(admin.findViewById(R.id.rv)) })
    }

    /** Emergency notices list and open with their page; the two weather items open in the file viewer. */
    @Test
    fun readsEmergencyNoticesAndWeatherItems() {
        val early = s.open<EmergencyActivity>()     // logged out, no weather comes: a tap on its row opens nothing
        AppServer.pump(300) { false }
        // Nothing is asserted here: the tap on the empty row simply must not fail.
        early.findViewById<View>(R.id.name).performClick()
        s.freshUser(certified = true)
        val emergency = s.open<EmergencyActivity>()
        val rv = emergency.findViewById<RecyclerView>(R.id.rv)
        // Three notices load, and the two weather items fill name and name2.
        assertTrue(AppServer.pump { s.data(rv).size == 3 })
        assertEquals("企业突发环境事件应急预案（范本）", emergency.findViewById<TextView>(R.id.name).text.toString())
        assertEquals("气象灾害预警响应指引", emergency.findViewById<TextView>(R.id.name2).text.toString())
        s.row(rv, 0).performClick()
        val notice = s.started(emergency, YjDetailActivity::class.java)
        assertEquals("大风降温提示", notice.getStringExtra("bt"))
        // The notice body is passed as HTML in the content extra.
        assertTrue(notice.getStringExtra("content")!!.startsWith("<p>"))
        val page = s.open<YjDetailActivity>(notice)
        assertEquals("大风降温提示", page.findViewById<TextView>(R.id.bt2).text.toString())
        assertEquals("更新:2023-11-26 10:00", page.findViewById<TextView>(R.id.time).text.toString())
        emergency.findViewById<View>(R.id.name2).performClick()
        val weather = s.started(emergency, YjDetailActivity2::class.java)
        // name2 opens the file viewer with the file's server URL as content.
        assertEquals(AppServer.server.url() + "seed/files/qxyj.txt", weather.getStringExtra("content"))
    }

    /** The weather-alert switch turns alerts off and on at the server, and the screen follows. */
    @Test
    fun switchesWeatherAlertsOffAndOn() {
        val user = s.freshUser(certified = true)
        val emergency = s.open<EmergencyActivity>()
        val second = emergency.findViewById<View>(R.id.name2)
        assertTrue(AppServer.pump { (emergency.findViewById<TextView>(R.id.name).text.isNotEmpty()) })
        assertEquals(View.VISIBLE, second.visibility)
        // Reads the stored switch state, "1" on and "0" off.
        fun alerts() = AppServer.post("Api/Standby/standby_list", "token" to user.token)["data"].asJsonObject["is_open_weather"].asString
        // Each tap flips the state. The first turns alerts off, hides name2 and stores "0"; the
        // second restores both.
        emergency.findViewById<View>(R.id.kg).performClick()
        assertTrue(AppServer.pump { s.toast() == "已关闭天气预警" })
        assertEquals(View.GONE, second.visibility)
        assertEquals("0", alerts())
        emergency.findViewById<View>(R.id.kg).performClick()
        assertTrue(AppServer.pump { s.toast() == "已开启天气预警" })
        assertEquals(View.VISIBLE, second.visibility)
        assertEquals("1", alerts())
    }
}
