package com.dorromex.dongdongshop.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dorromex.dongdongshop.R
import java.io.File

/**
 * Glide wrappers for the app's pictures. Each call does nothing when the context or the view is
 * gone, e.g. a fragment already detached when its data arrives.
 */
object ImageLoader {

    /**
     * 普通图片
     */
    fun loadImage(context: Context?, imageView: ImageView?, url: String?) {
        if (context == null || imageView == null) return
        Glide.with(context).load(url)
                .placeholder(R.mipmap.default_image)
                .error(R.mipmap.default_image)
                .into(imageView)
    }

    /**
     * 头像
     */
    fun loadHead(context: Context?, imageView: ImageView?, url: String?) {
        if (context == null || imageView == null) return
        Glide.with(context).load(url)
                .placeholder(R.mipmap.order_null_people)
                .error(R.mipmap.order_null_people)
                .into(imageView)
    }

    /**
     * 本地头像: path is a file just saved on the device.
     */
    fun loadHeadLocal(context: Context?, imageView: ImageView?, path: String?) {
        if (context == null || imageView == null || path == null) return
        Glide.with(context).load(File(path))
                .placeholder(R.mipmap.order_null_people)
                .error(R.mipmap.order_null_people)
                .into(imageView)
    }

    /**
     * 启动广告图: no placeholder, so nothing shows until the ad is loaded.
     */
    fun loadImageAd(context: Context?, imageView: ImageView?, url: String?) {
        if (context == null || imageView == null) return
        Glide.with(context).load(url)
                .error(R.mipmap.bg_banner)
                .into(imageView)
    }

    /**
     * 商品图, on the logo background while loading.
     */
    fun loadImageBgLogo(context: Context?, imageView: ImageView?, url: String?) {
        if (context == null || imageView == null) return
        Glide.with(context).load(url)
                .placeholder(R.mipmap.default_image)
                .error(R.mipmap.default_image)
                .centerCrop()
                .into(imageView)
    }

    /**
     * 分类横幅, on the banner background while loading.
     */
    fun loadImageBgLogo2(context: Context?, imageView: ImageView?, url: String?) {
        if (context == null || imageView == null) return
        Glide.with(context).load(url)
                .placeholder(R.mipmap.bg_banner)
                .error(R.mipmap.bg_banner)
                .centerCrop()
                .into(imageView)
    }
}
