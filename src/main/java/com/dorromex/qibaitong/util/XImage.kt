package com.dorromex.qibaitong.util

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dorromex.qibaitong.App
import com.dorromex.qibaitong.R
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

object XImage {

    /**
     * 为了显示网络图片，拼接路径
     */
    private fun getStringUrl(imgUrl: String?): String {
        // The default base URL is also the result when imgUrl is null, because the
        // NullPointerException from !! is caught below.
        var url = com.dorromex.qibaitong.http.UriConstant.url("http://203.0.113.10/")
        try {
            // Any value containing "http", anywhere in the string, is treated as a full URL and is
            // not prefixed.
            url = if (imgUrl!!.contains("http")) {
                imgUrl
            } else {
                url + imgUrl
            }
        } catch (e: Exception) {

        }

        return url
    }

    /**
     * 加载图片
     */
    fun loadImage(view: ImageView?, url: String?, type: Int) {
        // Null or blank urls skip the network load and show the placeholder directly, without the
        // cache options.
        if (!url.isNullOrBlank()) {
            val options = RequestOptions()
                    .error(R.mipmap.img_zhanwei)
                    .placeholder(R.mipmap.img_zhanwei)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

            // type 0 means a relative path to be prefixed with the base URL. Any other type loads
            // url unchanged.
            val uu = if (type == 0) {
                getStringUrl(url)
            } else {
                url
            }

            // The application context ties the request to the app rather than to an Activity, so
            // it is not paused or cleared with the screen. A null view throws
            // NullPointerException.
            Glide.with(App.context)
                    .load(uu)
                    .apply(options)
                    .into(view!!)
        } else {
            Glide.with(App.context)
                    .load(R.mipmap.img_zhanwei)
                    .into(view!!)

        }
    }
    /**
     * Same as loadImage, except it uses a different placeholder and error image.
     */
    fun loadImage3(view: ImageView?, url: String?, type: Int) {
        if (!url.isNullOrBlank()) {
            val options = RequestOptions()
                    .error(R.mipmap.mrtx)
                    .placeholder(R.mipmap.mrtx)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

            val uu = if (type == 0) {
                getStringUrl(url)
            } else {
                url
            }

            Glide.with(App.context)
                    .load(uu)
                    .apply(options)
                    .into(view!!)
        } else {
            Glide.with(App.context)
                    .load(R.mipmap.mrtx)
                    .into(view!!)

        }
    }
    /**
     * 加载图片
     */
    fun loadImage2(view: ImageView?, url: String?, type: Int) {
        if (!url.isNullOrBlank()) {
            val options = RequestOptions()
                    .error(R.mipmap.home_icon_sc)
                    .placeholder(R.mipmap.home_icon_sc)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

            val uu = if (type == 0) {
                getStringUrl(url)
            } else {
                url
            }

            Glide.with(App.context)
                    .load(uu)
                    .apply(options)
                    .into(view!!)
        } else {
            Glide.with(App.context)
                    .load(R.mipmap.home_icon_sc)
                    .into(view!!)
        }
    }

    /**
     * 加载头像 圆形
     */
    fun headImage(view: ImageView?, url: String?, type: Int) {
        if (!url.isNullOrBlank()) {
            val uu = if (type == 0) {
                getStringUrl(url)
            } else {
                url
            }

            // RESOURCE caches the decoded and transformed image, so the circle-cropped result is
            // reused from disk.
            var options = RequestOptions()
                    .error(R.mipmap.my_icon_txmr)
                    .placeholder(R.mipmap.my_icon_txmr)
                    //圆形
                    .circleCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            Glide.with(App.context)
                    .load(uu)
                    .apply(options)
                    .into(view!!)
        } else {
            Glide.with(App.context)
                    .load(R.mipmap.my_icon_txmr)
                    .into(view!!)
        }
    }

    /**
     * 选择图片，16:10 裁剪
     */
    fun getImage2(num: Int, act: Activity) {
        // cropWH(320, 200) keeps the same 16:10 ratio as withAspectRatio(16, 10), since 320 / 200
        // = 1.6.
        PictureSelector.create(act)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(num)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(false)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .withAspectRatio(16, 10)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否显示uCrop工具栏 true or false
                .isGif(true)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音 true or false
                .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .cropWH(320, 200)// 裁剪宽高
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
    }

    /**
     * 选择图片，不裁剪
     */
    fun getImage(num: Int, act: Activity) {
        PictureSelector.create(act)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(num)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(false)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否显示uCrop工具栏 true or false
                .isGif(true)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音 true or false
                .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .cropWH(300, 300)// 裁剪宽高
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
    }

    /**
     * 选择图片，1:1 裁剪
     */
    fun getImage000(num: Int, act: Activity) {
        PictureSelector.create(act)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(num)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(false)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否显示uCrop工具栏 true or false
                .isGif(true)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音 true or false
                .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .cropWH(300, 300)// 裁剪宽高
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
    }


    /**
     * 选择图片，17:10 裁剪
     */
    fun getImage11(num: Int, act: Activity) {
        PictureSelector.create(act)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(num)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(false)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .withAspectRatio(17, 10)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否显示uCrop工具栏 true or false
                .isGif(true)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音 true or false
                .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
    }

    /**
     * 选择图片，圆形裁剪
     */
    fun getImage99(num: Int, act: Activity) {
        PictureSelector.create(act)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(num)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(false)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否显示uCrop工具栏 true or false
                .cropWH(300, 300)// 裁剪宽高
                .isGif(true)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(true)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音 true or false
                .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
    }

    /**
     * 选择视频
     * */
    fun getVideo(act: Activity) {
        PictureSelector.create(act)
                .openGallery(PictureMimeType.ofVideo())
                .maxSelectNum(1)// 最大选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(false)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否显示uCrop工具栏 true or false
                .isGif(true)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音 true or false
                .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .cropWH(300, 300)// 裁剪宽高
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
    }

}
