/*
 * Binds search-result goods to cards showing the name and price, and loads the thumbnail through
 * ImageLoader's logo-background variant. A null item leaves the texts and image request with null
 * values.
 */
package com.dorromex.dongdongshop.ui.home.recommend

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.ui.home.search.result.SearchResultBean
import com.dorromex.dongdongshop.util.ImageLoader

class GoodAdapter : BaseQuickAdapter<SearchResultBean, BaseViewHolder>(R.layout.item_home_good) {

    override fun convert(helper: BaseViewHolder?, item: SearchResultBean?) {
        helper?.setText(R.id.tv_name, item?.name)?.setText(R.id.tv_price, item?.price)
        ImageLoader.loadImageBgLogo(mContext, helper?.getView<ImageView>(R.id.iv_good), item?.thumb)
    }

}
