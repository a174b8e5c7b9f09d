/*
 * Adapts the image picker's ImageLoader interface to Glide. Thumbnails and previews load from a
 * path string into an ImageView, scaled to the given width and height and fitted center.
 * default_image shows while an image loads and when it fails.
 */
package com.dorromex.dongdongshop.util

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dorromex.dongdongshop.R
import com.lzy.imagepicker.loader.ImageLoader

class GlideImageLoader : ImageLoader {

    override fun displayImage(activity: Activity, path: String, imageView: ImageView, width: Int, height: Int) {
        Glide.with(activity)
            .load(path)
            .placeholder(R.mipmap.default_image)
            .error(R.mipmap.default_image)
            .override(width, height)
            .fitCenter()
            .into(imageView)
    }

    override fun displayImagePreview(activity: Activity, path: String, imageView: ImageView, width: Int, height: Int) {
        Glide.with(activity)
            .load(path)
            .placeholder(R.mipmap.default_image)
            .error(R.mipmap.default_image)
            .override(width, height)
            .fitCenter()
            .into(imageView)
    }

    /**
     * Left empty, so a picker request to clear the memory cache leaves Glide's cache untouched.
     */
    override fun clearMemoryCache() {}
}
