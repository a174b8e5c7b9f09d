/*
 * Binds each WithdrawBean to an item_my_withdraw_bank row showing a bank logo, the bank name and a
 * masked account number. Clicks on the ll_delete area go to the item-child listener that the
 * screen sets.
 */
package com.dorromex.dongdongshop.ui.mine.mywallet.mybankcard

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.ui.mine.mywallet.withdraw.WithdrawBean
import com.dorromex.dongdongshop.util.ImageLoader

class MyBankCardAdapter : BaseQuickAdapter<WithdrawBean, BaseViewHolder>(R.layout.item_my_withdraw_bank) {
    override fun convert(helper: BaseViewHolder?, item: WithdrawBean?) {
        val iv_wx = helper?.getView<ImageView>(R.id.iv_wx)
        if (item!!.image.length > 0) {
            ImageLoader.loadImage(mContext, iv_wx, item.image)
        } else{
            // An empty image string falls back to a bundled icon instead of loading a remote
            // image.
            iv_wx!!.setImageResource(R.mipmap.me_wallet_icon_unionpay)
        }
        helper?.setText(R.id.tv_bank_name, item.bankname)

        if (item.account.length > 0) {
            // Keeps only the first and last four characters, so "6222021234567890" shows as "6222
            // **** **** 7890"; an empty account leaves the text as it was.
            val tv_account_number = (item.account.substring(0, 4) + " **** **** "
                    + item.account.substring(item.account.length - 4, item.account.length))
            helper!!.setText(R.id.tv_account_number, tv_account_number)
        }
        helper?.addOnClickListener(R.id.ll_delete)
    }
}
