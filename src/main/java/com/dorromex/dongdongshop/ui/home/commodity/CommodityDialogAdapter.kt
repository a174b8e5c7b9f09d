/*
 * Renders one row per specification group of a commodity in a selection dialog, each row a
 * single-choice tag list of that group's options. Toggling a tag flips the option's isSelect flag,
 * then joins the codes of every selected option across itemSpse with '-' and looks that code up in
 * spcData. On select, a match writes the variant's price and quantity into tvPrice and tvStock; on
 * deselect with no match, the base price or mprice and the commodity stock come back. Options with
 * their own picture swap ivCommodity's image, which opens a preview on click.
 */
package com.dorromex.dongdongshop.ui.home.commodity

import android.annotation.SuppressLint
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cc.shinichi.library.ImagePreview

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.util.ImageLoader
import com.dorromex.dongdongshop.util.utilcode.LogUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import org.jetbrains.anko.textColor

class CommodityDialogAdapter(imgUrl:String,var ivCommodity:ImageView,var tvStock:TextView,var tvPrice:TextView,var spcData:List<CommodityBean.SpcData>,var itemSpse: List<CommodityBean.ItemSpse>,var price:String,var mprice:String,var commodityBean:CommodityBean) : BaseQuickAdapter<CommodityBean.ItemSpse, BaseViewHolder>(R.layout.item_commodity_dialog) {
    /**
     * Chooses the fallback price shown when no variant matches: "0" shows price, any other value
     * shows mprice.
     */
    var oType = "0"
    /**
     * Source of the image now in ivCommodity; the preview listener reads it at click time, so it
     * follows the latest selection.
     */
    var imgUrlTemp = imgUrl
    /**
     * Binds one specification group by setting its title and giving its TagFlowLayout an adapter
     * over that group's options.
     */
    override fun convert(helper: BaseViewHolder?, item: CommodityBean.ItemSpse?) {

        helper?.setText(R.id.tv_title, item?.type)

        val flAllArea = helper?.getView<TagFlowLayout>(R.id.fl_tag)
        val rootView = helper?.getView<ConstraintLayout>(R.id.rootView)
        // One selection per group, so each group adds at most one code to the spec code.
        flAllArea?.setMaxSelectCount(1)
        flAllArea?.adapter = object : TagAdapter<CommodityBean.ItemSpse.SpseList>(item?.list) {

            override fun getView(parent: FlowLayout?, position: Int, t: CommodityBean.ItemSpse.SpseList?): View {

                // Inflated against rootView without attaching, so the tag gets layout params from
                // that parent while the flow layout places the returned view.
                val view = LayoutInflater.from(mContext).inflate(R.layout.item_commodity_specifications_tag, rootView, false)

                val tv = view as TextView
                tv.text = t?.option
                return tv
            }

            override fun onSelected(position: Int, view: View?) {
                super.onSelected(position, view)
                LogUtils.v("onSelected")
                (view as TextView).textColor = ContextCompat.getColor(mContext, R.color.white)
                // Records the choice on the option model, which the spec-code scan below reads
                // back through isSelect.
                item!!.list.get(position).isSelect = true
                // Only an option with a non-empty picture replaces the dialog image and rebinds
                // its click listener; otherwise the current image stays.
                if(item.list.get(position).itemPic!=null && item.list.get(position).itemPic!="") {
                    imgUrlTemp = item.list.get(position).itemPic
                    ImageLoader.loadImage(mContext, ivCommodity, imgUrlTemp)
                    ivCommodity.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(p0: View?) {
                            var str_imgUrl=imgUrlTemp

                            // A path without "http" anywhere gets a host prefix before previewing;
                            // an empty path is passed on unchanged.
                            if (!TextUtils.isEmpty(str_imgUrl)&&!str_imgUrl.contains("http")){
                                str_imgUrl = "https://media.example" + str_imgUrl
                            }
                            seeImage(str_imgUrl)
                        }
                    })


                }

                // Example: if the selected codes are 3 in the first group and 7 in the second,
                // this builds "-3-7", which becomes "3-7" once the leading dash is dropped; the
                // order follows itemSpse, not click order.
                var specCode: String = ""
                for (spse in itemSpse) {
                    for (list in spse.list) {
                        if (list.isSelect) {
                            specCode = specCode + "-" + list.code
                        }
                    }
                }
                if (specCode.length > 0) {
                    specCode = specCode.substring(1)
                }
                // The first variant whose spcCode equals the built code wins; with no match, the
                // price and stock keep their previous text.
                for (data in spcData) {
                    if (data.spcCode == specCode) {
                        if (oType == "0") {
                            tvPrice.text = "¥" + data.price.toString()
                        } else {
                            tvPrice.text = "¥" + data.price.toString()
                        }
                        tvStock.text = data.quantity
                        break
                    }
                }

            }

            override fun unSelected(position: Int, view: View?) {
                super.unSelected(position, view)
                LogUtils.v("unSelected")
                (view as TextView).textColor = ContextCompat.getColor(mContext, R.color.color_99)
                // Clears the flag so the rebuilt spec code no longer includes this option.
                item!!.list.get(position).isSelect = false

                var hasSelect: Boolean = true

                // Deselecting an option that had its own picture restores the commodity thumbnail
                // in both the view and the preview source.
                if(item.list.get(position).itemPic!=null) {
                    if(item.list.get(position).itemPic!="") {
                        imgUrlTemp = commodityBean.thumb
                        ImageLoader.loadImage(mContext, ivCommodity, commodityBean.thumb)
                    }
                }
                var specCode: String = ""
                for (spse in itemSpse) {
                    for (list in spse.list) {
                        if (list.isSelect) {
                            specCode = specCode + "-" + list.code
                        }
                    }
                }

                if (specCode.length > 0) {
                    specCode = specCode.substring(1)
                }
                // A match only clears hasSelect; the price and stock text are not rewritten in
                // that case.
                for (data in spcData) {
                    if (data.spcCode == specCode) {
                        hasSelect = false
                    }
                }
                // No variant matches the remaining selection, for example when nothing is selected
                // and no variant has an empty code, so the base price for oType and the
                // commodity-level stock are shown.
                if (hasSelect) {
                    if (oType == "0") {
                        tvPrice.text = "¥" + price
                    } else {
                        tvPrice.text = "¥" + mprice
                    }
                    tvStock.text = commodityBean.stock.toString()
                }

            }
        }
    }


    /**
     * Recomputes the price from the current selections outside a tag event; a matching variant
     * sets both price and stock, while a miss resets only the price and leaves the stock text as
     * it is.
     */
    @SuppressLint("SetTextI18n")
    fun reSetPrice(){
        // spec code is the selected option codes joined with "-"
        var specCode: String = ""
        for (spse in itemSpse) {
            for (list in spse.list) {
                if (list.isSelect) {
                    specCode = specCode + "-" + list.code
                }
            }
        }

        if (specCode.length > 0) {
            specCode = specCode.substring(1)
        }
        var hasSelect:Boolean=true
        for (data in spcData) {
            if (data.spcCode == specCode) {
                hasSelect=false
                if (oType == "0") {
                    tvPrice.text = "¥" + data.price
                } else {
                    tvPrice.text = "¥" + data.price
                }
                tvStock.text = data.quantity


                break
            }
        }
        if (hasSelect){
            if (oType == "0") {
                tvPrice.text = "¥" + price
            } else {
                tvPrice.text = "¥" + mprice
            }

        }
    }


    /**
     * Opens the preview library's full-screen viewer for the given URL, using the adapter's
     * context.
     */
    internal fun seeImage(data:String) {
        ImagePreview
                .getInstance()
                .setContext(mContext)

                // 只有一张图片的情况，可以直接传入这张图片的url
                .setImage(data)

                // 是否显示下载按钮
                .setShowDownButton(false)

                // 开启预览
                .start()

    }
}
