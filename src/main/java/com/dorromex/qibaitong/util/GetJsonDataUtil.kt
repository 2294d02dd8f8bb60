package com.dorromex.qibaitong.util

import android.content.Context

/**
 * 读取 assets 目录下的 json 文件 (province.json)
 */
class GetJsonDataUtil {

    fun getJson(context: Context, fileName: String): String =
            context.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
}
