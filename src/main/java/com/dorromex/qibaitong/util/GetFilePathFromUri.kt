package com.dorromex.qibaitong.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/**
 * Uri (from ACTION_GET_CONTENT) → 本地文件绝对路径. A content Uri is copied into the cache dir under
 * its display name, so the upload reads a plain file.
 */
object GetFilePathFromUri {

    fun getFileAbsolutePath(context: Context, uri: Uri?): String {
        if (uri == null) return ""
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) return uri.path ?: ""
        var name: String? = null
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) name = it.getString(0)
        }
        val file = File(context.cacheDir, name ?: uri.lastPathSegment?.substringAfterLast('/') ?: "file")
        val input = context.contentResolver.openInputStream(uri) ?: return ""
        input.use { i -> file.outputStream().use { i.copyTo(it) } }
        return file.absolutePath
    }
}
