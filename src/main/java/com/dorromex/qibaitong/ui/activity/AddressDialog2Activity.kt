/*
 * Runs a four-level region picker shown as a full-screen dialog. A horizontal tab row holds the
 * levels chosen so far plus a "请选择" placeholder, and a vertical list shows the options for the
 * level in num. Every load goes through setListData to the presenter, which answers in setData.
 * Picking a row rewrites the tab path and loads the next level; a pick at the fourth level hands
 * all four regions back through setMyResult and closes. Both click handlers share num, list and
 * list2, so the three must stay in step.
 */
package com.dorromex.qibaitong.ui.activity

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.AddressAdapter2
import com.dorromex.qibaitong.adapter.AddressAdapter33
import com.dorromex.qibaitong.base.BaseActivity2
import com.dorromex.qibaitong.bean.AddressBean2
import com.dorromex.qibaitong.mvp.contract.AddressDialog2Contract
import com.dorromex.qibaitong.mvp.presenter.AddressDialog2Presenter
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_address_dialog2.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class AddressDialog2Activity : BaseActivity2(), AddressDialog2Contract.View {

    var adapter: AddressAdapter2? = null
    var adapter2: AddressAdapter33? = null
    private val mPresenter by lazy {
        AddressDialog2Presenter(this)
    }

    /**
     * Runs during construction, so it forces the lazy presenter to be created here and attached
     * before any callback can arrive.
     */
    init {
        mPresenter.attachView(this)

    }

    /**
     * list holds the options currently shown, list2 holds the chosen path shown as tabs, and list3
     * is a scratch copy of list2 used only while a row click rebuilds the path.
     */
    var list = ArrayList<AddressBean2>()
    var list2 = ArrayList<AddressBean2>()
    var list3 = ArrayList<AddressBean2>()
    var state2 = "0"
    var region_level = 1
    var country_type: String = ""
    var province: String = ""
    var city_id: String = ""
    var city: String = ""
    var province_id: String = ""
    var province_code: String = ""
    var district: String = ""
    var district_id: String = ""
    var district_code: String = ""
    var cz_code: String = ""
    var cz_id: String = ""
    var cz_name: String = ""
    var city_code: String = ""


    override fun layoutId(): Int {
        return R.layout.activity_address_dialog2
    }
    /**
     * Presenter callback with the regions of one level. Rows whose id matches an entry of the
     * chosen path get state 1, so the current choice shows as marked. An empty reply leaves the
     * list that setListData already cleared.
     */
    override fun setData(info: ArrayList<AddressBean2>) {
        if (info.size > 0) {
            list.clear()
            for (bean in list2) {
                for (bean1 in info)
                    if (bean.id == bean1.id) {
                        bean1.state = 1
                        break
                    }
            }
            // Replaces the reference rather than copying, so the field and the adapter now share
            // the reply's ArrayList.
            list = info
            adapter?.setNewData(list)
        }
    }


    /**
     * Index of the level being chosen: 0 to 3 while picking, and 4 once the last level is picked.
     */
    var num = 0

    /**
     * Clears the options at once, then requests level num + 1. "-1" means the top level, so no
     * parent_code is sent. num must already point at the wanted level when this is called.
     */
    private fun setListData(str: String) {
        list.clear()
        adapter?.notifyDataSetChanged()
        val params = HttpParams()
        if (str != "-1") {
            params.put("parent_code", str)
        }
        params.put("region_level", num + 1)
        mPresenter.getData("/Core/RegionApi/getRegionListByCode", params)
    }

    override fun initView() {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Seeds the tab row with a single placeholder so the first tab exists before anything is
        // picked.
        list2.add(AddressBean2("-1", "", 1, "请选择"))

    }

    override fun initData() {
        close.onClick {
            finish()
        }

        val manager = LinearLayoutManager(this)
        manager.orientation=LinearLayoutManager.HORIZONTAL
        tabLayout.setLayoutManager(manager)
        num = 0
        // Runs before adapter exists, so its notify is skipped; the adapter created below binds to
        // this same list.
        this.setListData("-1")
        adapter2 = AddressAdapter33(list2)
        adapter2?.apply {
            bindToRecyclerView(tabLayout)
            setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                    // Jumping back to a tab only reloads that level, using the region_code of the
                    // tab before it as parent. list2 keeps the later tabs until a row is picked.
                    num = position
                    for (bean in list2) {
                        bean.state = 0
                    }
                    list2.get(position).state = 1
                    when (position) {
                        0 -> this@AddressDialog2Activity.setListData("-1")
                        1 -> this@AddressDialog2Activity.setListData(list2.get(0).region_code)
                        2 -> this@AddressDialog2Activity.setListData(list2.get(1).region_code)
                        3 -> this@AddressDialog2Activity.setListData(list2.get(2).region_code)
                    }
                    // Here adapter is the handler's parameter, the tab adapter, so this redraws
                    // the tab highlight rather than the options list.
                    adapter!!.notifyDataSetChanged()
                }
            })
        }


        rv.layoutManager = LinearLayoutManager(this)

        adapter = AddressAdapter2(list)
        adapter?.apply {
            bindToRecyclerView(rv)
            setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                    // adapter is the handler's parameter, the options adapter, whose data is the
                    // list currently shown.
                    val bean = adapter!!.data[position] as AddressBean2
                    when (num) {
                        0 -> {
                            // From the top level the path restarts as just the pick plus a
                            // placeholder, dropping any deeper tabs.
                            list2.clear()
                            list2.add(bean)
                            list2.add(AddressBean2("-2", "", 1, "请选择"))
                            adapter2?.apply {
                                setNewData(list2)
                            }
                            num = 1
                            setListData(list2[0].region_code)
                        }
                        1 -> {
                            // Each deeper case copies the path into list3 and keeps its first num
                            // entries. It then appends the picked bean and a new placeholder and
                            // loads the picked region's children. Example: with list2 = [P, C,
                            // placeholder] and num 2, picking D gives [P, C, D, placeholder], num
                            // 3, and a request for level 4 under D.
                            list3.addAll(list2)
                            list2.clear()
                            list2.add(list3[0])
                            list2.add(bean)
                            list2.add(AddressBean2("-2", "", 1, "请选择"))
                            num = 2
                            adapter2?.apply {
                                setNewData(list2)
                            }
                            setListData(list2[1].region_code)
                        }
                        2 -> {
                            list3.addAll(list2)
                            list2.clear()
                            list2.add(list3[0])
                            list2.add(list3[1])
                            list2.add(bean)
                            list2.add(AddressBean2("-2", "", 1, "请选择"))
                            adapter2?.apply {
                                setNewData(list2)
                            }
                            num = 3
                            setListData(list2[2].region_code)
                        }
                        // At the last level no placeholder is added, so list2 holds exactly the
                        // four entries setMyResult reads.
                        3 -> {
                            list3.addAll(list2)
                            list2.clear()
                            list2.add(list3[0])
                            list2.add(list3[1])
                            list2.add(list3[2])
                            list2.add(bean)
                            adapter2?.apply {
                                setNewData(list2)
                            }
                            //最后一级
                            num = 4
                            setMyResult(4)
                            finish()
                        }
                        else -> {
                        }
                    }
                    // Emptied after every pick so the next rebuild starts from a fresh copy.
                    list3.clear()
                }
            })
        }
    }

    /**
     * Copies the name, id and code of each of the four path entries into fields and into extras on
     * the activity's own launching intent. It then returns that intent with result code 99, and
     * country_type is fixed to "0". list2 must hold at least four entries.
     */
    private fun setMyResult(i: Int) {
        val intent: Intent = getIntent()
        country_type = "0"
        province = list2[0].region_name
        province_id = list2[0].id
        province_code = list2[0].region_code
        city = list2[1].region_name
        city_id = list2[1].id
        city_code = list2[1].region_code
        district = list2[2].region_name
        district_id = list2[2].id
        district_code = list2[2].region_code
        cz_name = list2[3].region_name
        cz_id = list2[3].id
        cz_code = list2[3].region_code
        intent.putExtra("country_type", country_type)
        intent.putExtra("province", province)
        intent.putExtra("province_id", province_id)
        intent.putExtra("province_code", province_code)
        intent.putExtra("city", city)
        intent.putExtra("city_id", city_id)
        intent.putExtra("city_code", city_code)
        intent.putExtra("district", district)
        intent.putExtra("district_id", district_id)
        intent.putExtra("district_code", district_code)
        intent.putExtra("cz_name", cz_name)
        intent.putExtra("cz_id", cz_id)
        intent.putExtra("cz_code", cz_code)
        setResult(99, intent)

    }

    override fun start() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call in the init block.
        mPresenter.detachView()
    }

}
