/*
 * Displays an address passed in by the caller. initView wires the back button to finish, sets the
 * toolbar title, attaches the presenter and copies the "address" extra into the text view.
 */
package com.dorromex.dongdongshop.ui.mine.order.seeaddress

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import kotlinx.android.synthetic.main.activity_see_address.*

class SeeAddressActivity : BaseKActivity(), SeeAddressContract.View {

    val mPresenter by lazy {
        SeeAddressPresenter(this)
    }

    var address:String=""

    override fun initView() {
        view_back.setOnClickListener { finish() }
        tv_toolbar_title.text="寄件地址"
        mPresenter.attachView(this)

        // The launching intent must carry the "address" string extra.
        address=intent.getStringExtra("address")
        tv_address.text=address
    }

    override fun initData() {
    }

    override fun layoutId(): Int = R.layout.activity_see_address
}
