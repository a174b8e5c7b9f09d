/*
 * Shows the picked review photos plus an add tile in one grid. Each bound item gets click
 * registrations for the add icon, the image and the close icon, so the host can tell which one was
 * tapped. Only the add tile shows the add icon; photos show the image and the remove icons.
 */
package com.dorromex.dongdongshop.ui.mine.order.evaluate

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.widget.SquareImageView

class ImageAdapter : BaseQuickAdapter<AlbumFile, BaseViewHolder>(R.layout.item_mine_evaluate_image) {

    override fun convert(helper: BaseViewHolder?, item: AlbumFile?) {
        // Registration runs on every bind, so recycled holders keep all three clickable children
        // wired.
        helper?.addOnClickListener(R.id.iv_add)?.addOnClickListener(R.id.iv_album_content_image)
                ?.addOnClickListener(R.id.iv_album_content_close)

        // 路径为 "1" 的条目是添加按钮
        if (item?.path == "1") {
            helper?.getView<ImageView>(R.id.iv_add)?.visibility = View.VISIBLE
            helper?.getView<SquareImageView>(R.id.iv_album_content_image)?.visibility = View.GONE
            helper?.setVisible(R.id.iv_album_content_close, false)?.setVisible(R.id.iv_del_img, false)
        } else {
            helper?.getView<ImageView>(R.id.iv_add)?.visibility = View.GONE
            helper?.getView<SquareImageView>(R.id.iv_album_content_image)?.visibility = View.VISIBLE
            // The image is drawn by the loader set in Album's global config.
            Album.getAlbumConfig().albumLoader.load(helper?.getView<SquareImageView>(R.id.iv_album_content_image), item)

            helper?.setVisible(R.id.iv_album_content_close, true)?.setVisible(R.id.iv_del_img, true)
        }


    }


}
