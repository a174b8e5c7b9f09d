/*
 * Binds each bank card row: the card's image, or a local default icon when the image is empty, the
 * bank name, a masked account number, and a check icon. The check icon follows isSelect, which the
 * activity sets before it calls setNewData.
 */
package com.dorromex.dongdongshop.ui.mine.mywallet.withdraw

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.util.ImageLoader

class WithdrawAdapter : BaseQuickAdapter<WithdrawBean, BaseViewHolder>(R.layout.item_withdraw_bank) {

    override fun convert(helper: BaseViewHolder?, item: WithdrawBean?) {
        val ivIcon = helper?.getView<ImageView>(R.id.iv_icon)

        if (item!!.image.isNotEmpty()) {
            ImageLoader.loadImage(mContext, ivIcon, item.image)
        } else {
            ivIcon!!.setImageResource(R.mipmap.me_wallet_icon_unionpay)
        }

        helper?.setText(R.id.tv_bank_name, item.bankname)
        // Keeps the first four and last four characters, so 6222021234567890 becomes "6222 ****
        // **** 7890".
        if (item.account.isNotEmpty()){
            val accountStart = item.account.substring(0, 4)
            val accountEnd = item.account.substring(item.account.length - 4, item.account.length)
            helper!!.setText(R.id.tv_account_number, accountStart + " **** **** " + accountEnd)
        }

        val viewById = helper?.getView<ImageView>(R.id.iv_select)
        // The defaulted icon marks the chosen card, the same icon the activity uses for a chosen
        // Alipay row.
        if (item.isSelect) {
            viewById!!.setImageResource(R.mipmap.commodity_dizhi_icon_defaulted)
        } else {
            viewById!!.setImageResource(R.mipmap.commodity_dizhi_icon_default)
        }
    }
}
