/*
 * Loads the album picker's images with Glide. A file entry is loaded by its path, and every image
 * shows the default picture while loading or on failure, cropped to fill the view.
 */
package com.dorromex.dongdongshop.util

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dorromex.dongdongshop.R
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.AlbumLoader

/**
 * Loads the thumbnails of the album picker with Glide.
 */
class MediaLoader : AlbumLoader {

    override fun load(imageView: ImageView, albumFile: AlbumFile) {
        load(imageView, albumFile.path)
    }

    override fun load(imageView: ImageView, url: String) {
        // Glide is bound to the image view's own context.
        Glide.with(imageView.context)
                .load(url)
                .placeholder(R.mipmap.default_image)
                .error(R.mipmap.default_image)
                .centerCrop()
                .into(imageView)
    }
}
