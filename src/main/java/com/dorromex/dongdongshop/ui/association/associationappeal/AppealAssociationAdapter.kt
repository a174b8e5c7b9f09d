/*
 * Binds each application row: avatar and nickname, plus either the agree and reject buttons or a
 * status label chosen by the row's applySign code. The two buttons are registered as child-click
 * views, so the hosting activity's item-child listener receives their taps with the row position.
 */
package com.dorromex.dongdongshop.ui.association.associationappeal

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.util.ImageLoader

class AppealAssociationAdapter : BaseQuickAdapter<AppealBean, BaseViewHolder>(R.layout.item_appeal_members) {

    override fun convert(helper: BaseViewHolder?, item: AppealBean?) {

        ImageLoader.loadHead(mContext, helper?.getView<ImageView>(R.id.img_avatar), item?.avatar)
        // addOnClickListener must cover both ll_reject and ll_agree, or the activity's when on
        // view.id never sees those taps.
        helper?.setText(R.id.tv_nickname, item?.nickname)
                ?.addOnClickListener(R.id.ll_reject)
                ?.addOnClickListener(R.id.ll_agree)
        val ll_reject = helper?.getView<LinearLayout>(R.id.ll_reject)
        val ll_agree = helper?.getView<LinearLayout>(R.id.ll_agree)
        val tv_state = helper?.getView<TextView>(R.id.tv_state)

        // Only "0" shows the agree and reject buttons and hides the label. "1" to "5" hide both
        // buttons and show a fixed status text instead. Any other value, including null, matches
        // no branch and changes no visibility.
        when (item?.applySign) {
            "0" -> {
                ll_reject?.visibility = View.VISIBLE
                ll_agree?.visibility = View.VISIBLE
                tv_state?.visibility = View.GONE

            }
            "1" -> {
                ll_reject?.visibility = View.GONE
                ll_agree?.visibility = View.GONE
                tv_state?.visibility = View.VISIBLE
                tv_state?.text = "已同意"
            }
            "2" -> {
                ll_reject?.visibility = View.GONE
                ll_agree?.visibility = View.GONE
                tv_state?.visibility = View.VISIBLE
                tv_state?.text = "已拒绝"
            }
            "3" -> {
                ll_reject?.visibility = View.GONE
                ll_agree?.visibility = View.GONE
                tv_state?.visibility = View.VISIBLE
                tv_state?.text = "已加入别的社团"
            }
            "4" -> { ll_reject?.visibility = View.GONE
                ll_agree?.visibility = View.GONE
                tv_state?.visibility = View.VISIBLE
                tv_state?.text = "已踢出"
            }
            "5" -> { ll_reject?.visibility = View.GONE
                ll_agree?.visibility = View.GONE
                tv_state?.visibility = View.VISIBLE
                tv_state?.text = "退出"
            }
        }
    }
}
