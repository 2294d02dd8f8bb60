package com.dorromex.qibaitong.util

import com.baidu.location.BDLocation

/**
 * 定位地址回调 (App.startLocation2 hands it the first fix)
 */
interface AdrCallBack {
    fun onSuccess(location: BDLocation)
}
