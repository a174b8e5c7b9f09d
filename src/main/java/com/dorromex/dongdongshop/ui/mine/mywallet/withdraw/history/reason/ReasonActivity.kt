package com.dorromex.dongdongshop.ui.mine.mywallet.withdraw.history.reason

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import kotlinx.android.synthetic.main.activity_reason.*

class ReasonActivity : BaseKActivity(), ReasonContract.View {

    override fun initData() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_reason
    }

    private val mPresenter by lazy { ReasonPresenter(this) }

    var reason: String = ""

    // The presenter is attached here and detached in onDestroy.
    override fun initView() {
        mPresenter.attachView(this)
        view_back.setOnClickListener { finish() }
        tv_toolbar_title.text = "拒绝原因"
        // Without the "reason" extra, the text stays empty instead of reading a missing value.
        if (intent.hasExtra("reason")) {
            reason = intent.getStringExtra("reason")
        }
        tv_reason.text = reason
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
