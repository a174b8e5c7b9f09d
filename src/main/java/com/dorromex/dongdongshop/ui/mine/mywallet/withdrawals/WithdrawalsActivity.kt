/*
 * Shows the personal withdrawal screen. initView makes the back button finish the activity, titles
 * the toolbar "提现" and hides the toolbar's divider line.
 */
package com.dorromex.dongdongshop.ui.mine.mywallet.withdrawals

import android.view.View
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import kotlinx.android.synthetic.main.activity_withdrawals.*

/**
 *@描述 个人提现界面
 */
class WithdrawalsActivity : BaseKActivity() {

    override fun initView() {
        view_back.setOnClickListener {
            finish()
        }
        tv_toolbar_title.text = "提现"

        view_toolbar_line.visibility = View.GONE
    }

    override fun initData() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_withdrawals
    }
}
