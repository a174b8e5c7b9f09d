/*
 * Binds category entries into grid cells that show a name and an icon. The name picks the cell's
 * look: the two fixed labels show the more-icon and the check-more text, an empty name hides the
 * icon, and any other name loads its own icon.
 */
package com.dorromex.dongdongshop.ui.home.twoclassify

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.ui.classify.twoclassify.CatBean
import com.dorromex.dongdongshop.util.ImageLoader

class ClassifyAdapter: BaseQuickAdapter<CatBean, BaseViewHolder>(R.layout.item_home_classity_detail){

    override fun convert(helper: BaseViewHolder?, item: CatBean?) {
       helper?.setText(R.id.tv_classify_name,item?.name)
        val imageView=helper?.getView<ImageView>(R.id.iv_classify_img)
        // A null item gives a null name, which falls to the else branch.
        when(item?.name){
            "查看全部"->{
                helper?.setVisible(R.id.tv_check_more,true)
                imageView?.setImageResource(R.mipmap.home_icon_more)
            }
            "收起"->{
                helper?.setVisible(R.id.tv_check_more,true)
                imageView?.setImageResource(R.mipmap.home_icon_more)
            }
            ""->{
                helper?.setVisible(R.id.tv_check_more,false)
                imageView?.visibility=View.INVISIBLE
            }
            else->{
                helper?.setVisible(R.id.tv_check_more,false)
                ImageLoader.loadImage(mContext,imageView, item?.icon)
            }
        }
        // These three listeners are added on every bind, whichever branch ran, so taps on any of
        // these views reach the adapter's child-click listener.
        helper?.addOnClickListener(R.id.tv_classify_name)
        helper?.addOnClickListener(R.id.iv_classify_img)
        helper?.addOnClickListener(R.id.tv_check_more)

    }
}
