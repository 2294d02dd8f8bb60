/*
 * Lets the user pick a city and returns its name to the calling screen as the "region_name" extra
 * with RESULT_OK. initView sets up the search list and the side letter bar, starts a Baidu
 * location request, then calls getAllData. getAllData turns the fixed city99 names into CityModel
 * rows, sorted and grouped by the first letter of their short pinyin, under a header that shows
 * the located city. Typing in the search box swaps the grouped list for a substring-filtered list,
 * and clearing the box swaps it back. The side bar scrolls the grouped list through the
 * letter-to-index map, and every selection path ends in back(), which finishes the activity.
 */
package com.dorromex.qibaitong.ui.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fucheng.yuewan.bean.CityModel
import com.github.stuxuhai.jpinyin.PinyinException
import com.github.stuxuhai.jpinyin.PinyinHelper
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.AddressAdapter3
import com.dorromex.qibaitong.adapter.SideBarCityAdapter
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.City2Bean
import com.dorromex.qibaitong.bean.City3Bean
import com.dorromex.qibaitong.bean.CityBean
import com.dorromex.qibaitong.mvp.contract.CityContract
import com.dorromex.qibaitong.mvp.presenter.CityPresenter
import com.dorromex.qibaitong.util.SideCityBar

import java.util.Collections

import org.jetbrains.anko.sdk27.coroutines.onClick

/*
* 选择城市
* */
class CityActivity : BaseActivity(), CityContract.View, SideCityBar.OnchangeString {
    override fun setData(info: City3Bean) {
        nameSting = info.all_city
    }

    /**
     * Presenter callback that shows the area name in the location header and keeps its area_id;
     * tvLAddress is safe-called because the header exists only after getAllData has run.
     */
    override fun setData(info: CityBean) {
        tvLAddress?.text = info.area_name
        region_id2 = info.area_id
    }

    override fun layoutId() = R.layout.activity_city
    private val mPresenter by lazy { CityPresenter(this) }

    /**
     * Runs at construction, before onCreate, so the presenter is attached before any lifecycle
     * callback; onDestroy detaches it.
     */
    init {
        mPresenter.attachView(this)
    }

    var type = 0
    override fun initView() {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "选择城市"
        findViewById<ImageView>(R.id.iv_left).onClick {
            closeKeyBord(findViewById<View>(R.id.tv_to_search) as EditText, this@CityActivity)
            finish()
        }
        val rv = findViewById<RecyclerView>(R.id.rv_search)
        rv.layoutManager = (LinearLayoutManager(this))
        // The adapter is handed the cityNeam list itself; setCityData clears and refills that same
        // list and then passes it back with setNewData.
        adapter3 = AddressAdapter3(cityNeam)
        adapter3?.bindToRecyclerView(findViewById<RecyclerView>(R.id.rv_search))
        adapter3?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                // No header is added to this adapter, so i indexes cityNeam directly.
                city = cityNeam!!.get(i)
                back()
                closeKeyBord(findViewById<View>(R.id.tv_to_search) as EditText, this@CityActivity)
            }
        })

        // The bar shows the touched letter in the t1 view and reports letter changes to
        // getChangeString.
        findViewById<SideCityBar>(R.id.sity_bay).setTextView(findViewById<View>(R.id.t1) as TextView)
        findViewById<SideCityBar>(R.id.sity_bay).setOnChangeLis(this)


        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                val fistAdd = adapter!!.data[i] as CityModel
                city = fistAdd.name
                back()
            }
        })
        // Set before the LocationClient is built on the next line; the client is then started and
        // asked for one location, and MyLocationListenner stops it after the first result that
        // names a city.
        LocationClient.setAgreePrivacy(true)
        mLocClient = LocationClient(this)
        mLocClient?.registerLocationListener(myListener)
        val option = LocationClientOption()
        option.setAddrType("all")//返回的定位结果包含地址信息
        option.setOpenGps(true)//打开GPS
        option.setCoorType("bd09ll")//返回的定位结果是百度经纬度
        mLocClient?.setLocOption(option)
        mLocClient?.start()
        mLocClient?.requestLocation()
        // Runs after the location request starts; the header TextView only exists once this has
        // run, and location results reach it through safe calls.
        getAllData()
    }
    override fun start() {
    }

    override fun setTextShow(b: Boolean) {

    }

    var search: String? = null
    override fun initData() {
        (findViewById<View>(R.id.tv_to_search) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            // Re-reads the box on every edit. Blank text, including spaces only, hides the search
            // list and shows the grouped list; any other text refilters. l1 is made INVISIBLE
            // rather than GONE, so it keeps its layout space.
            override fun afterTextChanged(editable: Editable) {
                search = (findViewById<View>(R.id.tv_to_search) as EditText).text.toString()
                if (search.isNullOrBlank()) {
                    findViewById<RecyclerView>(R.id.rv_search).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.l1).visibility = View.VISIBLE
                } else {
                    setCityData()
                    findViewById<RecyclerView>(R.id.rv_search).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.l1).visibility = View.INVISIBLE
                }
            }
        })
    }
    /**
     * Case-sensitive substring match over city99, in city99 order: typing 南 keeps both 南京市 and
     * 河南省, while a pinyin spelling such as nanjing matches nothing, because only the Chinese names
     * are searched.
     */
    private fun setCityData() {
        cityNeam!!.clear()
        for (i in city99.indices) {
            if (city99.get(i).contains(search!!)) {
                cityNeam!!.add(city99.get(i))
            }
        }
        adapter3?.setNewData(cityNeam)
    }

    /**
     * Grouped-list adapter; stays null until getAllData creates it.
     */
    var adapter: SideBarCityAdapter? = null
    var list: ArrayList<CityModel> = ArrayList()
    /**
     * Maps each index letter to the list index of its first city; filled in getAllData and read by
     * getCurrentPosition.
     */
    var map: HashMap<String, Int> = HashMap()
     var mLocClient: LocationClient? = null
     /**
      * Header TextView that shows the located city; null until getHeadView runs.
      */
     private var tvLAddress: TextView? = null
    /**
     * Returns the list index of the first city under the given letter, or -1 when no city has that
     * letter; it never returns null.
     */
    private fun getCurrentPosition(word: String): Int? {
        val itt = map[word]
        return if (itt == null) -1 else itt
    }
    /**
     * Rebuilds list from city99 on each call, so name and area_id both hold the Chinese name. The
     * rows are then sorted by letter, and the first row of each letter gets state 1 and an entry
     * in map.
     */
    private fun getAllData() {
        list = ArrayList()
        for (a in city99.indices) {
            val cityModel = CityModel()
            cityModel.name = city99[a]
            cityModel.area_id = city99[a]
            var pingyin: String? = null
            try {
                // Takes the first character of the short pinyin, upper-cased, as the row's index
                // letter; for 北京 this gives B.
                pingyin = PinyinHelper.getShortPinyin(city99[a]).get(0).toString().toUpperCase()
            } catch (e: PinyinException) {
                e.printStackTrace()
            }
            var c = pingyin!![0]
            // Anything outside A–Z goes into the # group, which sorts ahead of A because '#' has a
            // lower character code.
            if (c in 'A'..'Z') {
                cityModel.setFistletter(c.toString())
            } else {
                cityModel.setFistletter("#")
            }
            list.add(cityModel)
        }
        // Collections.sort is stable, so cities that share a letter stay in their city99 order.
        Collections.sort(list, object : Comparator<CityModel?> {
            override fun compare(o1: CityModel?, o2: CityModel?): Int {
                return o1!!.getFistletter()!!.compareTo(o2!!.getFistletter()!!)
            }
        })
        //显示到侧边栏
        var cur: String? = list[0].getFistletter()
        // The first row always starts a group, so it is marked before the loop; the loop also
        // starts at 0 but skips that row because cur already equals its letter.
        list[0].setState(1)
        map[cur!!] = 0 //当前第一个首字母获取对应下标
        val size = list.size
        for (i in 0 until size) {
            val thisPinyin = list[i].getFistletter()
            if (cur != thisPinyin) {
                list[i].setState(1) //索引开关设置为1
                // Example: if the A group holds 12 rows, B's first row is index 12, so map["B"] =
                // 12, while that row sits at adapter position 13 behind the header.
                map[thisPinyin!!] = i //首字母获取下标存入集合
                cur = thisPinyin
            }
        }
        //显示到右侧
        adapter = SideBarCityAdapter(list)
        findViewById<RecyclerView>(R.id.l1).setLayoutManager(LinearLayoutManager(this))
        adapter?.bindToRecyclerView(findViewById<RecyclerView>(R.id.l1))
        adapter?.addHeaderView(getHeadView())
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                val fistAdd = adapter!!.data[i] as CityModel
                city = fistAdd.name
                back()
            }
        })
    }

    /**
     * Inflated with a null parent; the header's TextView is kept in tvLAddress so that the
     * location listener and the presenter's setData can fill it.
     */
    private fun getHeadView(): View {
        val view = LayoutInflater.from(this).inflate(R.layout.head_view2, null)
        tvLAddress = view.findViewById<TextView>(R.id.tv_l_address)
        tvLAddress?.onClick {
            // The text is whatever the location listener or setData put there; while it is still
            // blank, a toast reports that location failed instead of returning.
            city = tvLAddress?.text.toString()
            if (!city.isNullOrBlank()) {
                back()
            } else {
                Toast.makeText(this@CityActivity, "定位失败无法获取到定位信息", Toast.LENGTH_SHORT).show()
            }
        }
        return view
    }

    /**
     * Single exit for every selection path: puts city in the region_name extra, sets RESULT_OK and
     * finishes.
     */
    private fun back() {
        val intent = Intent()
        intent.putExtra("region_name", city)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Ignores results with no city, so the client keeps running until one arrives. The text is set
     * through runOnUiThread so the view is touched on the UI thread whatever thread delivers the
     * callback; the client is then stopped, so the header is filled once.
     */
    inner class MyLocationListenner : BDLocationListener {
        override fun onReceiveLocation(location: BDLocation?) {
            if (location == null || location.city.isNullOrEmpty()) return
            runOnUiThread { tvLAddress?.text = location.city }
            mLocClient?.stop()
        }


    }

    /**
     * Stops the location client in case no city ever arrived, and detaches the presenter attached
     * in init.
     */
    override fun onDestroy() {
        super.onDestroy()
        mLocClient?.stop()
        mPresenter.detachView()
    }

    /**
     * Hides the soft keyboard using the search box's window token; flag 0 puts no condition on how
     * the keyboard was shown.
     */
    private fun closeKeyBord(mEditText: EditText, mContext: Context) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(mEditText.windowToken, 0)
    }

    /**
     * Called by SideCityBar with the touched letter; a letter with no cities scrolls back to the
     * top. With B at list index 12, the list scrolls to position 13.
     */
    override fun getChangeString(change: String?) {
        val position = getCurrentPosition(change!!)
        if (null == position || position == -1) {
            findViewById<RecyclerView>(R.id.l1).scrollToPosition(0)
        } else {
            // The located-city header sits at adapter position 0, before the first city.
            findViewById<RecyclerView>(R.id.l1).scrollToPosition(position + 1)
        }
    }

    private var adapter3: AddressAdapter3? = null
         /**
          * Name returned by back(), set by whichever list row or header was tapped.
          */
         private var city: String?=null

      private var region_id:String = "";
      private var region_id2:String = "";
    private var myListener: MyLocationListenner = MyLocationListenner()
    /**
     * Backing list shared with adapter3 and refilled by setCityData.
     */
    private  var cityNeam : ArrayList<String>  = arrayListOf();
    private var nameSting : ArrayList<City2Bean>  = arrayListOf();

    /**
     * Source for both the grouped list and the search; its order sets the order within each letter
     * group and the order of search results.
     */
    var city99 : ArrayList<String>  = arrayListOf("阿拉善盟","鞍山市","安徽省","安庆市","安阳市","阿坝藏族羌族自治州","安顺市",
        "阿里地区","安康市","阿克苏地区","阿勒泰地区","阿拉尔市","北京","北辰区","宝坻区","保定市","包头市","巴彦淖尔市","本溪市",
        "白山市","白城市","蚌埠市","滨州市","北海市","百色市","巴中市","毕节市","保山市","宝鸡市","白银市","博尔塔拉蒙古自治州","巴音郭楞蒙古自治州"
        ,"滨海新区","白沙黎族自治县","保亭黎族苗族自治县","北碚区","巴南区","宝山区","北屯市","朝阳区","昌平区","承德市","沧州市","长治市",
        "赤峰市","朝阳市","长春市","常州市","滁州市","池州市","长沙市","常德市","郴州市","潮州市","崇左市","成都市","楚雄彝族自治州",
            "昌都市","昌吉回族自治州","澄迈县","昌江黎族自治县","长寿区","城口县","长宁区","崇明区","东城区","大兴区","东丽区","大同市","大连市","丹东市",
            "大庆市","大兴安岭地区","东营市","德州市","东莞市","德阳市","达州市","大理白族自治州","德宏傣族景颇族自治州","迪庆藏族自治州",
            "定西市","大堂区","东方市","定安县","大渡口区","大足区","垫江县","鄂尔多斯市","鄂州市","恩施土家族苗族自治州","丰台区","房山区",
            "抚顺市","阜新市","阜阳市","福建省","福州市","抚州市",
            "佛山市","防城港市","风顺堂区","涪陵区","丰都县","奉节县","奉贤区","赣州市","广东省","广州市","广西壮族自治区",
            "桂林市","贵港市","广元市","广安市","甘孜藏族自治州","贵州省","贵阳市","甘南藏族自治州","果洛藏族自治州","固原市","高雄市",
            "海淀区","怀柔区","和平区","河东区","河西区","河北区","红桥区","河北省","邯郸市","衡水市","呼和浩特市","呼伦贝尔市","葫芦岛市",
            "黑龙江省","哈尔滨市","鹤岗市","黑河市","淮安市","杭州市","湖州市","合肥市","淮南市","淮北市","黄山市","菏泽市","河南省",
            "鹤壁市","湖北省","黄石市","黄冈市","湖南省","衡阳市","怀化市","惠州市","河源市","贺州市","河池市","海南省","海口市","红河哈尼族彝族自治州",
            "汉中市","海东市","海北藏族自治州","黄南藏族自治州","海南藏族自治州","海西蒙古族藏族自治州","哈密市","和田地区","花地玛堂区","合川区","黄浦区","虹口区",
            "花莲县","津南区","晋城市","晋中市","锦州市","吉林省","吉林市","鸡西市","佳木斯市","江苏省","嘉兴市","金华市","江西省","景德镇市",
            "九江市","吉安市","济南市","济宁市","焦作市","荆门市","荆州市","江门市","揭阳市","嘉峪关市","金昌市","酒泉市","静海区","蓟州区","基隆市","嘉义市",
            "嘉模堂区","九龙半岛","济源市","江北区","九龙坡区","江津区","静安区","嘉定区","金山区","嘉义县","金门县","开封市","昆明市","克拉玛依市",
            "克孜勒苏柯尔克孜自治州","喀什地区","开州区","可克达拉市","昆玉市","廊坊市","临汾市","吕梁市","辽宁省","辽阳市","辽源市","连云港市",
            "丽水市","六安市","龙岩市","莱芜市","临沂市","聊城市","洛阳市","娄底市","柳州市","来宾市","乐山市","凉山彝族自治州","六盘水市",
            "丽江市","临沧市","拉萨市","林芝市","兰州市","陇南市","临夏回族自治州","临高县","乐东黎族自治县","陵水黎族自治县","梁平区","连江县",
            "门头沟区","牡丹江市","马鞍山市","茂名市","梅州市","绵阳市","眉山市","密云区","苗栗县","南开区","内蒙古自治区","南京市","南通市","宁波市",
            "南平市","宁德市 ","南昌市","南阳市","南宁市","内江市","南充市","怒江傈僳族自治州","那曲市","宁河区","南岸区","南川区","南投县","平谷区","盘锦市"
            ,"莆田市","萍乡市","平顶山市","攀枝花市","普洱市","平凉市","彭水苗族土家族自治县","普陀区","浦东新区","屏东县","澎湖县","秦皇岛市","齐齐哈尔市",
            "七台河市","衢州市","泉州市","青岛市","潜江市","清远市","钦州市","黔西南州","黔东南州","黔南州","曲靖市","庆阳市","琼海市","琼中黎族苗族自治县","黔江区","青浦区",
            "日照市","日喀则市","荣昌区","石景山区","顺义区","石家庄市","山西省","朔州市","沈阳市","四平市","松原市","双鸭山市","绥化市","上海",
            "苏州市","宿迁市","绍兴市","宿州市","三明市","上饶市","山东省","三门峡市","商丘市","十堰市","随州市","神农架林区","邵阳市","韶关市","深圳市","汕头市",
            "汕尾市","三亚市","四川省","遂宁市","山南市","商洛市","石嘴山市","圣安多尼堂区","圣方济各堂区","三沙市","沙坪坝区","石柱土家族自治县",
            "松江区","石河子市","双河市","通州区","天津","唐山市","太原市","通辽市","铁岭市","通化市","泰州市","台州市","铜陵市","泰安市","天门市",
            "铜仁市","铜川市","天水市","吐鲁番市","塔城地区","台北市","桃园市","台中市","台南市","屯昌县","铜梁区","图木舒克市","铁门关市","台东县","武清区",
            "乌海市","乌兰察布市","无锡市","温州市","芜湖市","潍坊市","威海市","武汉市","梧州市","文山壮族苗族自治州","渭南市","武威市","吴忠市","乌鲁木齐市","望德堂区",
            "五指山市","文昌市","万宁市","万州区","武隆区","巫山县","巫溪县","五家渠市","西城区","西青区","邢台市","忻州市","兴安盟","锡林郭勒盟","徐州市",
            "宣城市","厦门市","新余市","新乡市","许昌市","信阳市","襄阳市","孝感市","咸宁市","仙桃市","湘潭市","湘西土家族苗族自治州","西双版纳傣族自治州",
            "西安市","咸阳市","西宁市","新北市","新竹市","香港岛","新界","秀山土家族苗族自治县","徐汇区","新竹县","阳泉市","运城市","营口市","延边朝鲜族自治州",
            "伊春市","盐城市","扬州市","鹰潭市","宜春市","烟台市","宜昌市","岳阳市","益阳市","永州市","阳江市","云浮市","玉林市","宜宾市","雅安市","玉溪市","延安市","榆林市",
            "玉树藏族自治州","银川市","伊犁哈萨克自治州","延庆区","杨凌示范区","洋浦经济开发区","渝中区","渝北区","永川区","云阳县","酉阳土家族苗族自治县","杨浦区",
            "云林县","宜兰县","张家口市","镇江市","浙江省","舟山市","漳州市","淄博市","枣庄市","郑州市","周口市","驻马店市","株洲市","张家界市","珠海市",
            "湛江市","肇庆市","中山市","重庆","自贡市","资阳市","遵义市","昭通市","张掖市","中卫市","忠县","彰化县");
}
