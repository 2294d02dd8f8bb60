package com.dorromex.qibaitong.util.eventBus

import android.content.Context
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.dorromex.qibaitong.http.UriConstant

/**
 * 阿里云 OSS 上传/删除. The endpoint follows the qibaitong.server setting (UriConstant.url); work runs
 * on a worker thread, so the callbacks do too.
 */
class OSSOperUtils2 private constructor(context: Context) {

    private val oss = OSSClient(context.applicationContext, UriConstant.url("http://oss.example/").trimEnd('/'),
            OSSPlainTextAKSKCredentialProvider("YOUR_OSS_ACCESS_KEY_ID", "YOUR_OSS_ACCESS_KEY_SECRET"))

    /** Uploads localPaths[i] under objectKeys[i]; onSuccess once all are up, onFailure on the first error */
    fun putObjectMethod2(objectKeys: List<String>, localPaths: List<String?>, cb: OssCallBack2) {
        Thread {
            try {
                for (i in objectKeys.indices) {
                    oss.putObject(PutObjectRequest(BUCKET, objectKeys[i], localPaths[i]!!))
                }
            } catch (e: Exception) {
                cb.onFailure()
                return@Thread
            }
            cb.onSuccess()
        }.start()
    }

    /** Deletes the object named by a key or by its full address (the path after the host) */
    fun del(objectKey: String) {
        val key = objectKey.replaceFirst(Regex("^https?://[^/]+/"), "")
        Thread {
            try {
                oss.deleteObject(DeleteObjectRequest(BUCKET, key))
            } catch (e: Exception) {
            }
        }.start()
    }

    companion object {
        private const val BUCKET = "media-bucket"

        fun newInstance(context: Context) = OSSOperUtils2(context)
    }
}
