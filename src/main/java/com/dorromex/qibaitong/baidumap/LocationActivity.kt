/*
 * Lets the user pick a place from a map and list, then returns it to the calling screen. One
 * location fix fills the shared listmap with nearby points and centers the map. After that,
 * dragging the map, choosing a city or typing a keyword refills listmap through reverse geocoding,
 * an HTTP geocoder or suggestion search. The one flag gates whether map moves and geocoder replies
 * may touch the list. Tapping a row finishes the activity with that row's fields as the result.
 */
package com.dorromex.qibaitong.baidumap

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener
import com.baidu.mapapi.search.sug.SuggestionResult
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption
import com.google.gson.Gson
import com.dorromex.qibaitong.R
import com.dorromex.qibaitong.adapter.AdressAdapter
import com.dorromex.qibaitong.base.BaseActivity
import com.dorromex.qibaitong.bean.JWDBean
import com.dorromex.qibaitong.bean.SeachBean2
import com.dorromex.qibaitong.ui.activity.CityActivity
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import kotlinx.android.synthetic.main.activity_service_location.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivityForResult

class LocationActivity : BaseActivity(), OnGetGeoCoderResultListener, OnGetSuggestionResultListener {

    private var mBaiduMap: BaiduMap? = null
    private var mSearch: GeoCoder? = null
    protected var mLocationClient: LocationClient? = null
    private val myListener = MyLocationListener()
    private var isFirstLoc = true

    private lateinit var mCurrentMode: MyLocationConfiguration.LocationMode
    private var mCurrentMarker: BitmapDescriptor? = null

    /**
     * City from the latest location fix; used to limit keyword suggestion searches.
     */
    private var cityName: String = ""
    lateinit var adapter: AdressAdapter
    /**
     * Backing list shared by the adapter and all three result producers; each producer clears it
     * before refilling.
     */
    var listmap = arrayListOf<SeachBean2>()

    var province: String = ""
    var district: String = ""


    private var mLocClient: LocationClient? = null
    /**
     * Coordinates of the center of the last city picked through getJwd.
     */
    var lng_m: Double = 0.toDouble()
    var lat_m: Double = 0.toDouble()
    // 为 1 时地图停止移动后才进行逆地理编码
    var one: Int = 0

    private var mPoiSearch: SuggestionSearch? = null
    /**
     * Holds the latest suggestion results; only read inside onGetSuggestionResult.
     */
    private var list: MutableList<SuggestionResult.SuggestionInfo>? = null

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "定位"
    }

    override fun start() {
        // Request code 113 must match the check in onActivityResult.
        lysdf.onClick {
            startActivityForResult<CityActivity>(113)
        }
        // Re-enables reverse geocoding and requests a fresh fix; the listener recenters the map
        // and stops the client again.
        cxdw.onClick {
            one = 1
            mLocationClient?.start()
        }
        mapView.showScaleControl(false)
        mapView.showZoomControls(false)

        mBaiduMap = mapView.map
        mSearch = GeoCoder.newInstance()
        mSearch!!.setOnGetGeoCodeResultListener(this)
        mBaiduMap!!.setOnMapStatusChangeListener(object:BaiduMap.OnMapStatusChangeListener{
            // Fires once a drag or animation settles: redraws the single marker at the new center
            // and, once one is 1, asks for nearby points there.
            override fun onMapStatusChangeFinish(status: MapStatus) {
                mBaiduMap!!.clear()
                mBaiduMap!!.addOverlay(MarkerOptions().position(status.target).icon(mCurrentMarker!!))
                if (one==1){
                    mSearch!!.reverseGeoCode(ReverseGeoCodeOption()
                            .location(status.target))}
            }
            override fun onMapStatusChange(status: MapStatus) {
            }

            override fun onMapStatusChangeStart(status: MapStatus) {
            }

            override fun onMapStatusChangeStart(status: MapStatus?, reason: Int) {
            }
        })
        // The marker icon is shared by the drag marker and the my-location style.
        mCurrentMarker=BitmapDescriptorFactory.fromResource(R.mipmap.icon_sit1)
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL
        mBaiduMap!!.setMyLocationConfigeration(MyLocationConfiguration(mCurrentMode, true, mCurrentMarker))
        //关闭定位图层
        mBaiduMap!!.setMyLocationEnabled(false)

        LocationClient.setAgreePrivacy(true)
        mLocationClient = LocationClient(applicationContext)
        mLocationClient!!.registerLocationListener(myListener)

        // Zoom level 18 is applied before any fix arrives, so later moves keep this close zoom.
        mBaiduMap!!.setMapStatus(MapStatusUpdateFactory.newMapStatus(MapStatus.Builder().zoom(18f).build()))

        val option = LocationClientOption()
        // Network positioning only; bd09ll returns Baidu-datum latitude/longitude, which matches
        // the map, so no conversion is needed.
        option.isOpenGps = false
        option.setCoorType("bd09ll")

        option.isIsNeedAddress = true
        option.isIsNeedLocationPoiList = true

        // Requests a fix every 1000 ms, but MyLocationListener stops the client after the first
        // one.
        option.setScanSpan(1000)
        option.locationMode = LocationClientOption.LocationMode.Battery_Saving

        mLocationClient!!.setLocOption(option)

        mLocationClient?.start()

        mPoiSearch = SuggestionSearch.newInstance()
        mPoiSearch?.setOnGetSuggestionResultListener(this)
    }


    override fun initData() {
        search_et.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            // 当按了搜索之后关闭软键盘
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val address = search_et.text.toString()
                if (address.isBlank()) {
                    Toast.makeText(this, "搜索地点不能为空", Toast.LENGTH_SHORT).show()
                } else {
                    hideKeyboard(this)
                    // Suggestions are limited to cityName from the last fix; if no fix has arrived
                    // it is still the empty string.
                    mPoiSearch?.requestSuggestion(SuggestionSearchOption().city(cityName).keyword(address))
                }
            }
            // Returning false lets the editor's default action handling continue after ours.
            return@OnEditorActionListener false
        })

        rv.layoutManager = LinearLayoutManager(this)
        adapter = AdressAdapter(listmap)

        adapter.bindToRecyclerView(rv)


        // Returns the tapped row under the keys ade, lng, lat, province, city and county; rows
        // from suggestion search carry empty lng and lat.
        adapter.setOnItemClickListener { adapter, view, position ->


            val bean=listmap[position]
            val bundle = Bundle()
            bundle.putString("ade", bean.adress)
            bundle.putString("lng", bean.lng)
            bundle.putString("lat", bean.lat)
            bundle.putString("province", bean.province)
            bundle.putString("city", bean.city)
            bundle.putString("county", bean.county)
            val intent = Intent()
            intent.putExtras(bundle)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

    }

    override fun layoutId(): Int {
        return R.layout.activity_service_location
    }

    var gson=Gson()
    override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult) {}

    /**
     * Ignored until one is 1, so geocoder replies that arrive before the first location fix cannot
     * replace the list.
     */
    override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR && one == 1) {
                val addressDetail = result.addressDetail
                district = addressDetail.district
                // An empty or missing POI list leaves the previous rows on screen.
                if (result.poiList != null && result.poiList.size > 0) {
                    listmap.clear()
                    result.poiList.forEach {
                        val location = it.location
                             // Each row uses the POI's own coordinates and address, plus city,
                             // province and district of the reverse-geocoded point.
                             listmap.add(SeachBean2(it.name, location.longitude.toString(), location.latitude.toString(), 0,it.address,addressDetail.city,addressDetail.province,district))
                    }
                    adapter.setNewData(listmap)
                    adapter.notifyDataSetChanged()
                }
            }


    }


    override fun onGetSuggestionResult(res: SuggestionResult?) {
        // A null reply or RESULT_NOT_FOUND shows the toast; the else branch shows it for every
        // other error too.
        if (res == null || res.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(this, "没有搜到", Toast.LENGTH_SHORT).show()
            return
        }
        if (res.error == SearchResult.ERRORNO.NO_ERROR) {
            list = res.allSuggestions
            // Suggestions with no address are skipped, so if all lack one, the list is cleared and
            // shown empty.
            if (list != null && list!!.isNotEmpty()) {
                listmap.clear()
                list?.forEach {
                    if (!it.address.isNullOrBlank())
                        // Suggestions have no coordinates here, so lng and lat are empty strings;
                        // province comes from the last location fix.
                        listmap.add(SeachBean2(it.key, "", "", 0,it.address,it.city,province,it.district))
                }
                adapter.setNewData(listmap)
                adapter.notifyDataSetChanged()
            }

        } else {
            Toast.makeText(this, "没有搜到", Toast.LENGTH_SHORT).show()
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 113 && resultCode == RESULT_OK) {
            // This local val shadows the field, so later suggestion searches still use the city
            // from the location fix, not the picked one.
            val cityName = data?.getStringExtra("region_name")!!
            lysdf.text = cityName
            getJwd(cityName)
        }


    }

    private fun getJwd(cityName: String) {
        // The chosen city name is appended to the geocoder query; the tag lets onDestroy cancel
        // the request.
        OkGo.post<String>(com.dorromex.qibaitong.http.UriConstant.url("http://api.map.baidu.com/geocoder?address=地址&output=json&key=YOUR_BAIDU_MAP_KEY&city=") + cityName)
                .tag(this)
                .cacheKey("cacheKey")
                .cacheMode(CacheMode.DEFAULT)

                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        try {
                            // Only a status string equal to OK is handled; any other reply, or a
                            // parse failure caught below, leaves the map where it is.
                            if (JSON.parseObject(response?.body()).getString("status") == "OK") {
                                val result = JSON.parseObject(response?.body()).getString("result")
                                    val bean = gson.fromJson<JWDBean>(result, JWDBean::class.java)
                                    lng_m = bean.location.lng
                                    lat_m = bean.location.lat

                                    val builder = LatLng(lat_m, lng_m)
                                    val u = MapStatusUpdateFactory.newLatLng(builder)

                                    // The map is moved to the city center, and nearby points there
                                    // are requested, but the reply is used only when one is 1.
                                    mBaiduMap!!.animateMapStatus(u)
                                    mSearch!!.reverseGeoCode(ReverseGeoCodeOption().location(LatLng(lat_m, lng_m)))

                                }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
    }



    /**
     * 定位SDK监听函数
     */
    inner class MyLocationListener : BDAbstractLocationListener() {

        /**
         * Handles the single fix per start: stores city, province and district (empty when
         * absent), fills the list, recenters the map, then stops the client.
         */
        override fun onReceiveLocation(location: BDLocation) {
            val locData = MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(location.getDirection()).latitude(location.latitude)
                    .longitude(location.longitude).build()
            if (mBaiduMap != null) {
                mBaiduMap!!.setMyLocationData(locData)
            }
            cityName=location.city ?: ""
            province=location.province ?: ""
            district=location.district ?: ""

            val mCurrentLatLng = LatLng(location.latitude,
                    location.longitude)
            val poiList = location.poiList

            if (poiList != null && !poiList.isEmpty()) {

                listmap.clear()
                poiList.forEach {
                        // Every row gets the device's coordinates, not the POI's, and the POI name
                        // doubles as the address.
                        listmap.add(SeachBean2(it.name, location.longitude.toString(), location.latitude.toString(), 0,it.name,cityName,province,district))
                }
                adapter.setNewData(listmap)
                adapter.notifyDataSetChanged()
            }



            val builder = LatLng(location.latitude,
                    location.longitude)
            val u = MapStatusUpdateFactory.newLatLng(builder)

            // The animation ends in onMapStatusChangeFinish, which draws the marker at the fix.
            mBaiduMap?.animateMapStatus(u)
            mLocationClient?.stop()
            // From here on, map moves and geocoder replies may rewrite the list.
            one=1
        }
    }

    /**
     * MapView must receive the activity's lifecycle calls to pause and resume rendering.
     */
    override fun onPause() {
        mapView.onPause()
        super.onPause()
    }

    override fun onResume() {
        mapView.onResume()
        super.onResume()

    }

    /**
     * Stops positioning, frees both search objects and the map, and cancels any geocoder request
     * still tagged with this activity.
     */
    override fun onDestroy() {
        mLocationClient?.stop()
        mSearch?.destroy()
        mPoiSearch?.destroy()
        mapView.onDestroy()
        OkGo.getInstance().cancelTag(this)
        super.onDestroy()
    }
}
