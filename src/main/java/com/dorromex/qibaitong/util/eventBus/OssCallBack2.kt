package com.dorromex.qibaitong.util.eventBus

/**
 * OSS 上传回调; called off the main thread
 */
interface OssCallBack2 {
    fun onSuccess()
    fun onFailure()
}
