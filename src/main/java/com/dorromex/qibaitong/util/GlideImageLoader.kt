/*
 * Lets the banner load each image through Glide: the path, whatever its type, goes straight to
 * Glide.load into the given view.
 */
package com.dorromex.qibaitong.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.youth.banner.loader.ImageLoader

/**
 * Banner 图片加载 (Glide)
 */
class GlideImageLoader : ImageLoader() {

    override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
        Glide.with(context).load(path).into(imageView)
    }
}
