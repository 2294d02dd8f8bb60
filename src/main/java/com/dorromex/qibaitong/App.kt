/*
 * Application subclass that sets up third-party SDKs once per process and keeps the device's last
 * known coordinates. onCreate publishes the application context to the companion, then initializes
 * PreferenceManager, DemoHelper, JPush, Utils, the OkGo HTTP client, the Baidu map SDK and the
 * Tencent X5 web core, in that order. startLocation and startLocation2 each replace the single
 * shared LocationClient, wait for one fix, write it into lat and lng, and stop the client.
 * startLocation2 also passes the fix to an AdrCallBack. lat and lng hold their defaults until the
 * first fix arrives.
 */
package com.dorromex.qibaitong

import android.app.Application
import android.content.Context

import androidx.multidex.MultiDex

import cn.jpush.android.api.JPushInterface

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.common.BaiduMapSDKException
import com.dorromex.qibaitong.huanxin.DemoHelper
import com.dorromex.qibaitong.huanxin.common.utils.PreferenceManager
import com.dorromex.qibaitong.util.AdrCallBack
import com.dorromex.qibaitong.util.Utils
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.cookie.CookieJarImpl
import com.lzy.okgo.cookie.store.SPCookieStore
import com.lzy.okgo.interceptor.HttpLoggingInterceptor
import com.tencent.smtt.sdk.QbSdk

import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import java.util.logging.Level

import kotlin.properties.Delegates

import okhttp3.OkHttpClient

import org.jetbrains.anko.runOnUiThread

class App : Application() {

    /**
     * Runs before onCreate, so classes in secondary dex files can already be loaded when onCreate
     * touches the SDKs.
     */
    override fun attachBaseContext(base: Context) { //解决app进行分包后超过上限问题
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Fills the notNull companion property; reading App.context before this line throws
        // IllegalStateException.
        context = applicationContext
        PreferenceManager.init(this)
        DemoHelper.getInstance().init(this)

        JPushInterface.setDebugMode(true)
        JPushInterface.init(this)

        Utils.init(this)
        initOkGo()
        // Privacy consent is given before initialize. A BaiduMapSDKException is swallowed, so
        // startup goes on without the map SDK.
        SDKInitializer.setAgreePrivacy(this, true)
        try {
            SDKInitializer.initialize(this)
            // BD09LL matches the "bd09ll" type requested in the location options, so location
            // fixes and map coordinates use the same system.
            SDKInitializer.setCoordType(CoordType.BD09LL)
        } catch (e: BaiduMapSDKException) {
        }


        // These TBS settings are applied before initX5Environment starts the core.
        val map = LinkedHashMap<String, Any>()
        map.put(com.tencent.smtt.sdk.TbsCoreSettings.TBS_SETTINGS_USE_SPEEDY_CLASSLOADER, true)
        map.put(com.tencent.smtt.sdk.TbsCoreSettings.TBS_SETTINGS_USE_DEXLOADER_SERVICE, true)
        QbSdk.initTbsSettings(map)
        //允许非 WiFi 环境下载 X5 内核
        QbSdk.setDownloadWithoutWifi(true)
        //SDK内部，预初始化
        QbSdk.initX5Environment(applicationContext, object : QbSdk.PreInitCallback {
            override fun onCoreInitFinished() {

            }

            override fun onViewInitFinished(isX5: Boolean) {
                runOnUiThread { }
            }

        })

    }

    /**
     * 百度定位对象
     */
    private var mLocationClient: LocationClient? = null
    /**
     * Strings, not doubles; private set means only the location listeners below change them.
     */
    var lat = "35.008282"
        private set
    var lng = "118.427175"
        private set

    fun getMLocationClient(): LocationClient? = mLocationClient
    fun setMLocationClient(client: LocationClient?) {
        mLocationClient = client
    }


    /**
     * 启动地图定位
     */
    @Throws(Exception::class)
    fun startLocation() {
        LocationClient.setAgreePrivacy(true)
        // Stops the previous client before its reference is overwritten, so only one client keeps
        // running.
        mLocationClient?.stop()
        mLocationClient = LocationClient(applicationContext)
        mLocationClient?.registerLocationListener(object : BDAbstractLocationListener() {
            // The listener reads the mLocationClient field when a fix arrives, not the client
            // created here, so it stops whichever client is current at that moment.
            override fun onReceiveLocation(location: BDLocation) {
                try {
                    lat = location.latitude.toString()
                    lng = location.longitude.toString()
                } catch (e: Exception) {

                }
                mLocationClient?.stop()
            }
        })


        val option = LocationClientOption()


        option.setOpenGps(false)
        option.setCoorType("bd09ll") //可选，设置返回经纬度坐标类型。bd09ll：百度经纬度坐标
        option.setIsNeedAddress(true) //可选，设置是否需要地址信息
        option.setIsNeedLocationPoiList(true) //可选，设置是否需要 POI 结果，可以在 BDLocation. getPoiList 中获取
        // A 2000 ms scan span would give periodic fixes, but the listener stops the client after
        // its first fix, so each call yields a single update.
        option.setScanSpan(2000)
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving) //低功耗定位模式
        mLocationClient?.setLocOption(option)
        mLocationClient?.start()
    }

    /**
     * Differs from startLocation only in forwarding the fix. It does not set LocationClient
     * privacy consent itself.
     */
    @Throws(Exception::class)
    fun startLocation2(call: AdrCallBack) {
        mLocationClient?.stop()
        mLocationClient = LocationClient(applicationContext)
        mLocationClient?.registerLocationListener(object : BDAbstractLocationListener() {
            override fun onReceiveLocation(location: BDLocation) {
                try {
                    lat = location.latitude.toString()
                    lng = location.longitude.toString()
                } catch (e: Exception) {

                }
                mLocationClient?.stop()
                // Runs even when reading the coordinates threw. The callback gets the full
                // BDLocation, including the address and POI list requested below.
                call.onSuccess(location)
            }
        })


        val option = LocationClientOption()


        option.setOpenGps(false)
        option.setCoorType("bd09ll") //可选，设置返回经纬度坐标类型。bd09ll：百度经纬度坐标
        option.setIsNeedAddress(true) //可选，设置是否需要地址信息
        option.setIsNeedLocationPoiList(true) //可选，设置是否需要 POI 结果，可以在 BDLocation. getPoiList 中获取
        option.setScanSpan(2000)
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving) //低功耗定位模式
        mLocationClient?.setLocOption(option)
        mLocationClient?.start()
    }


    /**
     * 初始化okgo网络请求库
     */
    private fun initOkGo() {
        // Builds a client with body-level logging, 60-second read, write and connect timeouts, and
        // cookies persisted through SPCookieStore. No caching and a retry count of 0 mean each
        // failed request is reported once.
        val builder = OkHttpClient.Builder()
        val loggingInterceptor = HttpLoggingInterceptor("OKGO")
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY)
        loggingInterceptor.setColorLevel(Level.OFF)
        builder.addInterceptor(loggingInterceptor)
        builder.readTimeout(60000, TimeUnit.MILLISECONDS)
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS)
        builder.connectTimeout(60000, TimeUnit.MILLISECONDS)
        builder.cookieJar(CookieJarImpl(SPCookieStore(applicationContext)))
        OkGo.getInstance().init(this)
            .setOkHttpClient(builder.build())
            .setCacheMode(CacheMode.NO_CACHE)
            .setCacheTime(-1)
            .retryCount = 0
    }



    companion object {
        private const val TAG = "Crown_App"

        /**
         * Delegates.notNull throws on any read before onCreate assigns it.
         */
        var context: Context by Delegates.notNull()
            private set
    }

}
