/*
 * Lets the user narrow down a four-level economy code in four header text views and lists the
 * description entries for the chosen code below them. initView sends the level-1 request. Each of
 * setData, setData2 and setData3 takes the first entry as the default, keeps its code in
 * parent_code2, parent_code3 or parent_code4, and requests the next level, so one load cascades
 * down to level 4. The last step is getNet, whose result reaches the list through setData5.
 * Tapping a header view opens a picker over that level's names and restarts the same cascade from
 * the chosen entry. Each level keeps two parallel lists: names (list1 to list4) for the picker,
 * and beans (list11 to list44) looked up by the picker's index.
 */
package com.dorromex.qibaitong.ui.activity

import android.text.Html
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.EconomicsAdapter
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.JJBean
import com.dorromex.qibaitong.mvp.contract.EconomicsContract
import com.dorromex.qibaitong.mvp.presenter.EconomicsPresenter
import com.dorromex.qibaitong.util.LoginUtils
import com.dorromex.qibaitong.util.TimeCallBack
import com.dorromex.qibaitong.util.TimeCheckUtils
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_economics.*

import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class EconomicsActivity : BaseActivity(), EconomicsContract.View {
    /**
     * Handles the level-1 response. The first entry becomes the shown choice, and its code_num is
     * stored as parent_code2 and sent straight away as the parent of the level-2 request.
     */
    override fun setData(info: ArrayList<JJBean>) {
        list11 = info
        list1.clear()
        ta1?.text = list11.get(0).code_name
        parent_code2 = list11.get(0).code_num
        for (bean in list11) {
            // code_name!! throws if an entry has no name. list1 must stay index-aligned with
            // list11, because the picker's index is looked up in list11.
            list1.add(bean.code_name!!)
        }
        //请求二级
        val params = HttpParams()
        val user = LoginUtils.getUser()
        params.put("token", user?.token)
        params.put("parent_code", parent_code2)
        params.put("level", 2)
        mPresenter.getData2("/Api/Index/getEconomyCode", params)
    }

        /**
         * Handles the level-2 response the same way, with parent_code3 as the next parent. An
         * empty response ends the cascade here.
         */
        override fun setData2(info: ArrayList<JJBean>) {
            list22 = info
            list2.clear()
            if (list22.size > 0) {
                ta2?.text = list22.get(0).code_name
                parent_code3 = list22.get(0).code_num
                for (bean in list22) {
                    list2.add(bean.code_name!!)
                }
                val params = HttpParams()
                val user = LoginUtils.getUser()
                params.put("token", user?.token)
                params.put("parent_code", parent_code3)
                params.put("level", 3)
                mPresenter.getData3("/Api/Index/getEconomyCode", params)
            } else {
                // Clearing the deeper name lists makes the ta3 and ta4 pickers show the toast
                // instead of offering stale choices. The descriptions are then loaded with level
                // "2" and the level-1 code held in parent_code2.
                list3.clear()
                list4.clear()
                getNet("2", parent_code2)
            }
        }

        /**
         * Handles the level-3 response. If it is empty, list4 is cleared and descriptions are
         * loaded with level "3" and parent_code3, the chosen level-2 code.
         */
        override fun setData3(info: ArrayList<JJBean>) {
            list33 = info
            list3.clear()
            if (list33.size > 0) {
                ta3?.text = list33.get(0).code_name
                parent_code4 = list33.get(0).code_num
                for (bean in list33) {
                    list3.add(bean.code_name!!)
                }
                val params = HttpParams()
                val user = LoginUtils.getUser()
                params.put("token", user?.token)
                params.put("parent_code", parent_code4)
                params.put("level", 4)
                mPresenter.getData4("/Api/Index/getEconomyCode", params)
            } else {
                list4.clear()
                getNet("3", parent_code3)
            }
        }

        /**
         * Handles the level-4 response, the last level, so no further code request follows.
         * Descriptions load for the first level-4 code with level "4". If the response is empty,
         * they load with level "3" and parent_code4, the chosen level-3 code.
         */
        override fun setData4(info: ArrayList<JJBean>) {
            list44 = info
            list4.clear()
            if (list44.size > 0) {
                ta4?.text = list44.get(0).code_name

                for (bean in list44) {
                    list4.add(bean.code_name!!)
                }
                getNet("4", list44[0].code_num)
            } else {
                getNet("3", parent_code4)
            }
        }

        override fun setData5(info: ArrayList<JJBean>) {
            // Replaces the adapter's rows with the description entries; the header holding the
            // four pickers is added separately in initData and is not part of this data.
            adpater.setNewData(info)
        }

        /**
         * First used inside init, so the presenter is created while the activity object is being
         * constructed.
         */
        private val mPresenter by lazy { EconomicsPresenter(this) }

        /**
         * list only seeds the adapter in initData; nothing here adds to it, and later rows arrive
         * through setNewData.
         */
        var list: ArrayList<JJBean>
        var list1: ArrayList<String>
        var list11: ArrayList<JJBean>
        var list2: ArrayList<String>
        var list22: ArrayList<JJBean>
        var list3: ArrayList<String>
        var list33: ArrayList<JJBean>
        var list4: ArrayList<String>
        var list44: ArrayList<JJBean>
        lateinit var adpater: EconomicsAdapter
        /**
         * These stay null until getHead inflates the header, so the ?. calls in the callbacks skip
         * the text update if a response comes first.
         */
        var ta1: TextView? = null
        var ta2: TextView? = null
        var ta3: TextView? = null
        var ta4: TextView? = null

        init {
            // Pairs with detachView in onDestroy.
            mPresenter.attachView(this)
            list = ArrayList()
            list1 = ArrayList<String>()
            list11 = ArrayList<JJBean>()
            list2 = ArrayList<String>()
            list22 = ArrayList<JJBean>()
            list3 = ArrayList<String>()
            list33 = ArrayList<JJBean>()
            list4 = ArrayList<String>()
            list44 = ArrayList<JJBean>()
        }

        override fun layoutId(): Int {
            return R.layout.activity_economics
        }

        /**
         * The level-1 request carries no parent_code; its response in setData starts the whole
         * cascade.
         */
        override fun initView() {
            iv_left.onClick { finish() }
            tv_title.text = "经济代码"
            val params = HttpParams()
            val user = LoginUtils.getUser()
            params.put("token", user?.token)
            params.put("level", 1)
            mPresenter.getData("/Api/Index/getEconomyCode", params)
        }

        override fun initData() {

            adpater = EconomicsAdapter(list)
            rv.layoutManager = LinearLayoutManager(this)
            adpater.addHeaderView(getHead())
            // The header is added before binding, and getHead must have run before the pickers'
            // text views can be updated.
            adpater.bindToRecyclerView(rv)
        }

        /**
         * Each parent_codeN holds the code_num of the entry selected at level N-1 and is sent as
         * parent_code when level N is requested. Each is empty until the first response arrives.
         */
        var parent_code2: String = ""
        var parent_code3: String = ""
        var parent_code4: String = ""

        private fun getHead(): View {
            val head = View.inflate(this, R.layout.head4, null)
             ta1=head.find<TextView>(R.id.ta1)
             ta2=head.find<TextView>(R.id.ta2)
             ta3=head.find<TextView>(R.id.ta3)
             ta4=head.find<TextView>(R.id.ta4)
            ta2?.onClick {
                // An empty list2 means level 1 has not loaded yet or level 2 had no entries, so a
                // toast is shown instead of a picker.
                if (list2.size > 0) {
                    val newInstance = TimeCheckUtils.newInstance()
                    newInstance.getChoose(this@EconomicsActivity, list2, ta2, object : TimeCallBack {
                        override fun onSuccess(s: String) {
                            // The picker's result arrives as a string and is used as a 0-based
                            // position into list22; for example "2" selects the third level-2
                            // bean.
                            ta2?.text = list22.get(s.toInt()).code_name
                            parent_code3 = list22.get(s.toInt()).code_num
                            //请求三级
                            val params = HttpParams()
                            val user = LoginUtils.getUser()
                            params.put("token", user?.token)
                            params.put("parent_code", parent_code3)
                            params.put("level", 3)
                            mPresenter.getData3("/Api/Index/getEconomyCode", params)
                            // The lower texts are cleared so no older level-3 or level-4 choice
                            // remains shown. If the response is delivered later, setData3 then
                            // fills ta3 again with its first entry.
                            ta3?.text = ""
                            ta4?.text = ""
                        }
                    })
                } else {
                    val toast = Toast.makeText(this@EconomicsActivity, "请选择上级分类", Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
            ta3?.onClick {
                if (list3.size > 0) {
                    val newInstance = TimeCheckUtils.newInstance()
                    newInstance.getChoose(this@EconomicsActivity, list3, ta3, object : TimeCallBack {
                        override fun onSuccess(s: String) {
                            ta3?.text = list33.get(s.toInt()).code_name
                            parent_code4 = list33.get(s.toInt()).code_num
                            //请求四级
                            val params = HttpParams()
                            val user = LoginUtils.getUser()
                            params.put("token", user?.token)
                            params.put("parent_code", parent_code4)
                            params.put("level", 4)
                            mPresenter.getData4("/Api/Index/getEconomyCode", params)
                            ta4?.text = ""
                        }
                    })
                } else {
                    val toast = Toast.makeText(this@EconomicsActivity, "请选择上级分类", Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
            ta4?.onClick {
                if (list4.size > 0) {
                    val newInstance = TimeCheckUtils.newInstance()
                    newInstance.getChoose(this@EconomicsActivity, list4, ta4, object : TimeCallBack {
                        override fun onSuccess(s: String) {
                            ta4?.text = list44.get(s.toInt()).code_name
                            // Picking at level 4 only reloads the description list, since no
                            // deeper level exists.
                            getNet("4", list44.get(s.toInt()).code_num)
                        }
                    })
                } else {
                    val toast = Toast.makeText(this@EconomicsActivity, "请选择上级分类", Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
            // Changing level 1 invalidates all three lower choices, so their texts are blanked
            // along with the new level-2 request.
            ta1?.onClick {
                if (list1.size > 0) {
                    val newInstance = TimeCheckUtils.newInstance()
                    newInstance.getChoose(this@EconomicsActivity, list1, ta1, object : TimeCallBack {
                        override fun onSuccess(s: String) {
                            ta1?.text = list11.get(s.toInt()).code_name
                            parent_code2 = list11.get(s.toInt()).code_num
                            //请求二级
                            val params = HttpParams()
                            val user = LoginUtils.getUser()
                            params.put("token", user?.token)
                            params.put("parent_code", parent_code2)
                            params.put("level", 2)
                            mPresenter.getData2("/Api/Index/getEconomyCode", params)
                            ta3?.text = ""
                            ta4?.text = ""
                            ta2?.text = ""
                        }
                    })
                } else {
                    val toast = Toast.makeText(this@EconomicsActivity, "请选择上级分类", Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
            return head
        }

        /**
         * Uses a different endpoint from the code levels. The code goes in code_num rather than
         * parent_code, and level is sent as a string such as "2", "3" or "4".
         */
        internal fun getNet(level: String, ckkd: String) {
            val params = HttpParams()
            val user = LoginUtils.getUser()
            params.put("token", user?.token)
            params.put("code_num", ckkd)
            params.put("level", level)
            mPresenter.getData5("/Api/Index/getEconomyCodeDescChild", params)
        }

        override fun start() {

            // Builds an HTML string in which the two quoted titles are wrapped in font tags so
            // Html.fromHtml renders them in the given blue.
            var s = "依据${"<font color= \"#2386E5\">"}${"《国民经济行业分类(GB/T4754-2017) 》"}${"</font>"}" +
                    "及国家统计局关于" +
                    "${"<font color= \"#2386E5\">"}" +
                    "${"《执行国民经济行业分类第1号修改单的通知(国统字[2019暂行条例》"}" +
                    "${"</font>"}" +
                    ""
            desv.text = Html.fromHtml(s)
            sm.onClick {
                startActivity<WebActivity2>("title" to "说明", "type" to "5")
            }
            // Tapping the rendered description text opens a detail screen with fixed extras,
            // separate from the sm link above.
            desv.onClick {
                startActivity<Detail22Activity>("ids" to "38", "item_type" to "2", "item_id" to "")
            }
        }

        override fun onDestroy() {
            super.onDestroy()
            // Releases the view attached in init once the activity is destroyed.
            mPresenter.detachView()
        }
    }
