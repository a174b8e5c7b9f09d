/*
 * Lets the user pick where to withdraw to, either one Alipay account or one of a list of bank
 * cards, enter an amount, and submit it after a confirmation dialog. The choice is held in
 * positionNew: -1 means the Alipay row, and any other value is an index into dataList. The
 * isSelect flags in dataList drive the adapter's check icons, while iv_select shows whether the
 * Alipay row is chosen. onResume asks the presenter for both account lists each time the screen
 * returns, and the two callbacks refill dataList and alipayNum and reapply the stored choice. The
 * presenter is attached in initView and detached in onDestroy.
 */
package com.dorromex.dongdongshop.ui.mine.mywallet.withdraw

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.mine.mywallet.alipayNum.AliPayNumActivity
import com.dorromex.dongdongshop.ui.mine.mywallet.bankcard.BankCardActivity
import com.dorromex.dongdongshop.ui.mine.mywallet.withdraw.history.HistoryActivity
import com.dorromex.dongdongshop.widget.XDeleteDialog
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.activity_withdraw.*
import org.jetbrains.anko.startActivity

class WithdrawActivity : BaseKActivity(), WithdrawContract.View {

    private val mPresenter by lazy { WithdrawPresenter(this) }
    private lateinit var adapter: WithdrawAdapter
    var id = ""
    /**
     * Holds the bound Alipay account; an empty id means none is bound, which stops submission
     * while the Alipay row is chosen.
     */
    var alipayNum = WithdrawBean()
    /**
     * -1 chooses the Alipay row, which is also the starting choice; any other value is the index
     * of the chosen card in dataList.
     */
    var positionNew = -1
    var dataList = ArrayList<WithdrawBean>()

    override fun layoutId() = R.layout.activity_withdraw

    override fun initView() {
        mPresenter.attachView(this)
    }

    override fun initData() {

        tv_toolbar_title.text = "提现"
        tv_right.visibility = View.VISIBLE
        tv_right.text = "提现记录"

        tv_right.setOnClickListener {
            startActivity<HistoryActivity>()
        }
        view_back.setOnClickListener { finish() }

        ll_add_text.setOnClickListener {
            startActivity<BankCardActivity>()
        }

        tv_add_alipay.setOnClickListener {
            val intent = Intent(this, AliPayNumActivity::class.java)
            intent.putExtra("alipayNum", alipayNum)
            startActivity(intent)
        }

        adapter = WithdrawAdapter()
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter

        // Clears every flag before setting the tapped one, so at most one card is marked, and
        // shows the Alipay row as not chosen.
        adapter.setOnItemClickListener { _, _, position ->
            for (bean in dataList) {
                bean.isSelect = false
            }
            dataList[position].isSelect = true
            positionNew = position
            iv_select.setImageResource(R.mipmap.commodity_dizhi_icon_default)
            adapter.setNewData(dataList)
        }

        recycler_view.clearFocus()
        recycler_view.isFocusable = false

        // Choosing Alipay resets positionNew to -1 and clears all card flags.
        ll_alipay_num.setOnClickListener {
            positionNew = -1
            for (bean in dataList) {
                bean.isSelect = false
            }
            adapter.setNewData(dataList)
            iv_select.setImageResource(R.mipmap.commodity_dizhi_icon_defaulted)
        }

        tv_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var id = ""
                // With Alipay chosen, the id comes from alipayNum; otherwise it comes from the
                // flagged card and may stay empty, which the check below catches.
                if (positionNew == -1) {
                    // 支付宝
                    id = alipayNum.id
                    if (id.isEmpty()) {
                        showToast("请先绑定支付宝账户")
                        return
                    }
                } else {
                    for (bean in dataList) {
                        if (bean.isSelect) {
                            id = bean.id
                        }
                    }
                }

                // 提现金额
                val number = et_extract_price.text.toString()
                if (number.trim().isEmpty()) {
                    showToast("请输入提现金额")
                    return
                }

                if (id.isEmpty()) {
                    showToast("请选择提现账户")
                    return
                }

                // Back and outside touches cannot close the dialog; only onKnow sends the request,
                // and it reads the amount again and trims it at that moment.
                XPopup.Builder(this@WithdrawActivity).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                        .asCustom(XDeleteDialog(this@WithdrawActivity, "确定提现吗？", object : XDeleteDialog.PrivateDialogDelegate {
                            override fun onKnow() {
                                mPresenter.withdraw(id, et_extract_price.text.toString().trim())
                            }

                            override fun onCancle() {
                            }

                        })).show()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onResume() {
        super.onResume()
        // Both lists are fetched again on each resume, so accounts bound in the card or Alipay
        // screens show up here.
        mPresenter.my_bank_list("alipay")
        mPresenter.my_bank_list("bankcard")
    }

    override fun onWithdrawSuccess(info: String) {
        showToast("提现成功")
        finish()
    }

    /**
     * Replaces the card list and reapplies the old choice only while it is still in range. For
     * example, positionNew 2 with two cards flags nothing, yet positionNew stays 2.
     */
    override fun onMy_bank_listSuccess(list: List<WithdrawBean>) {
        dataList.clear()
        dataList.addAll(list)

        if (dataList.isNotEmpty()){
            if (positionNew != -1 && positionNew < dataList.size){
                dataList[positionNew].isSelect = true
            }
        }
        adapter.setNewData(dataList)
    }

    /**
     * Takes the first entry as the Alipay account and shows its first three and last four
     * characters, so 13812345678 becomes "138 **** 5678". An empty list blanks every field, so
     * submitting with Alipay chosen is refused.
     */
    override fun onMy_bank_listSuccess2(list: List<WithdrawBean>) {
        alipayNum = WithdrawBean()
        if (list.isNotEmpty()) {
            alipayNum = list[0]

            if (alipayNum.account.isNotEmpty()){

                val accountStart = alipayNum.account.substring(0, 3)
                val accountEnd = alipayNum.account.substring(alipayNum.account.length - 4, alipayNum.account.length)
                tv_add_alipay.text = accountStart+" **** "+accountEnd

            }
        } else {
            alipayNum.id = ""
            alipayNum.uid = ""
            alipayNum.name = ""
            alipayNum.type = ""
            alipayNum.bankname = ""
            alipayNum.account = ""
            alipayNum.create_time = ""
            alipayNum.status = ""
            alipayNum.image = ""

            tv_add_alipay.text = "去绑定"
        }
        // Brings the Alipay icon back in line with the current choice after the reload.
        if (positionNew == -1){
            iv_select.setImageResource(R.mipmap.commodity_dizhi_icon_defaulted)
        }else{
            iv_select.setImageResource(R.mipmap.commodity_dizhi_icon_default)
        }
    }
}
