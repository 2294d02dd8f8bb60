package com.dorromex.qibaitong.util

/**
 * 定位地址回调 (App.startLocation2 takes one; nothing is called on it yet)
 */
interface AdrCallBack
