/*
 * Binds one product review per list row: a nested three-column grid of the review's pictures, the
 * reviewer's avatar, a masked nickname, a row of star icons and the review text. Tapping a picture
 * hands the whole picture list to seeImage, which opens a full-screen preview starting at that
 * picture.
 */
package com.dorromex.dongdongshop.ui.home.commodity.evaluate

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import cc.shinichi.library.ImagePreview
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.util.ImageLoader

class CommodityEvaluateAdapter : BaseQuickAdapter<CommodityEvaluateBean, BaseViewHolder>(R.layout.item_commodity_evaluate) {



    override fun convert(helper: BaseViewHolder?, item: CommodityEvaluateBean?) {


        // helper must be non-null, because casting a null view to RecyclerView throws.
        val recyclerview =  helper?.getView<RecyclerView>(R.id.nine_gridview) as RecyclerView
        recyclerview.layoutManager = GridLayoutManager(mContext, 3)

        // A fresh image adapter is attached on each bind, so a recycled row never shows the
        // previous review's pictures.
        val teamAdapter = CommentDetailImageAdapter()
        recyclerview.adapter = teamAdapter

        teamAdapter.setNewData(item!!.image1)
        // Passing the full list with the position lets the preview open on the tapped picture and
        // page through the rest.
        teamAdapter.setOnItemClickListener { adapter, view, position -> seeImage(item.image1, position) }

        recyclerview.clearFocus()
        recyclerview.isFocusable = false

         ImageLoader.loadHead(mContext , helper?.getView<ImageView>(R.id.recycler_view_item_iv),item.member?.avatar)

        // A null or empty nickname shows blank text; otherwise "Alice" becomes "A**e", and a
        // one-character name "A" becomes "A**A".
        if (item.member?.nickname.isNullOrEmpty()) {
            helper.setText(R.id.item_home_desc_tv, "")
        } else {
            // Mask the nickname, keeping only its first and last characters
            helper.setText(R.id.item_home_desc_tv, StringBuilder().append(item.member?.nickname?.substring(0, 1)).append("**").append(item.member?.nickname?.substring(item.member!!.nickname!!.length - 1, item.member!!.nickname!!.length)).toString())
        }

        // Ratings "1" to "5" show that many icons from the left; any other value, including null
        // or "0", falls back to one star. Each branch sets all five icons because rows are reused
        // and would otherwise keep another review's stars.
        if (item.starAmount == "1"){
            helper?.setVisible(R.id.iv_score1,true)
            helper?.setVisible(R.id.iv_score2,false)
            helper?.setVisible(R.id.iv_score3,false)
            helper?.setVisible(R.id.iv_score4,false)
            helper?.setVisible(R.id.iv_score5,false)
        } else
            if (item.starAmount == "2") {
                helper?.setVisible(R.id.iv_score1,true)
                helper?.setVisible(R.id.iv_score2,true)
                helper?.setVisible(R.id.iv_score3,false)
                helper?.setVisible(R.id.iv_score4,false)
                helper?.setVisible(R.id.iv_score5,false)
            } else
                if (item.starAmount == "3") {
                    helper?.setVisible(R.id.iv_score1,true)
                    helper?.setVisible(R.id.iv_score2,true)
                    helper?.setVisible(R.id.iv_score3,true)
                    helper?.setVisible(R.id.iv_score4,false)
                    helper?.setVisible(R.id.iv_score5,false)
                } else
                    if (item.starAmount == "4") {
                        helper?.setVisible(R.id.iv_score1,true)
                        helper?.setVisible(R.id.iv_score2,true)
                        helper?.setVisible(R.id.iv_score3,true)
                        helper?.setVisible(R.id.iv_score4,true)
                        helper?.setVisible(R.id.iv_score5,false)
                    } else
                        if (item.starAmount == "5") {
                            helper?.setVisible(R.id.iv_score1,true)
                            helper?.setVisible(R.id.iv_score2,true)
                            helper?.setVisible(R.id.iv_score3,true)
                            helper?.setVisible(R.id.iv_score4,true)
                            helper?.setVisible(R.id.iv_score5,true)
                        } else {
                            helper?.setVisible(R.id.iv_score1,true)
                            helper?.setVisible(R.id.iv_score2,false)
                            helper?.setVisible(R.id.iv_score3,false)
                            helper?.setVisible(R.id.iv_score4,false)
                            helper?.setVisible(R.id.iv_score5,false)
                        }



        helper?.setText(R.id.item_comment_tv , item.content)


    }

    /**
     * Opens the preview library at index position over list, with its download button hidden.
     */
    private fun seeImage(list: List<String>, position: Int) {
        ImagePreview.getInstance()
                .setContext(mContext)
                .setIndex(position)
                .setImageList(list)
                .setShowDownButton(false)
                .start()
    }
}
