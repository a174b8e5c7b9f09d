/*
 * Screen for adding a bank card. It loads the bank list through the presenter on start, lets the
 * user pick a bank from a dialog picker and type the holder name and card number, then submits all
 * three. The presenter is attached in initView and detached in onDestroy. Results come back
 * through onBankListSuccess, which refills banks and bankNames, and onAddBankSuccess, which closes
 * the screen.
 */
package com.dorromex.dongdongshop.ui.mine.mywallet.bankcard

import android.support.v4.content.ContextCompat
import com.bigkoo.pickerview.OptionsPickerView
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import kotlinx.android.synthetic.main.activity_bank_card.*

class BankCardActivity : BaseKActivity(), BankCardContract.View {

    override fun layoutId(): Int = R.layout.activity_bank_card

    // Created on first use, with this activity as both its context and, after attachView, its
    // view.
    private val mPresenter by lazy {
        BankCardPresenter(this)
    }

    override fun initView() {
        mPresenter.attachView(this)
    }

    var bankIndex: Int = 0
    var id = ""

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun initData() {
        tv_toolbar_title.text = "添加银行卡"
        view_back.setOnClickListener {
            finish()
        }
        // Checks the bank, then the name, then the card number, and stops at the first blank one,
        // showing that field's hint as the toast. Text is trimmed before the check, so a field
        // holding only spaces counts as blank. Only when all three pass are the trimmed values
        // sent.
        tv_submit.setOnClickListener {
            if (tv_bank.text.toString().trim().isEmpty()) {
                showToast(tv_bank.hint.toString())
                return@setOnClickListener
            }

            if (et_name.text.toString().trim().isEmpty()) {
                showToast(et_name.hint.toString())
                return@setOnClickListener
            }

            if (et_card.text.toString().trim().isEmpty()) {
                showToast(et_card.hint.toString())
                return@setOnClickListener
            }

            mPresenter.addBank(tv_bank.text.toString().trim(), et_name.text.toString().trim(), et_card.text.toString().trim())
        }
        tv_bank.setOnClickListener {
            initCustomOptionMapPicker()
        }

        // Requested once when the screen starts. Until the answer arrives, bankNames is empty, so
        // a tap on tv_bank opens a picker with no options.
        mPresenter.bankList()

    }


    // The server's message is shown before the screen closes.
    override fun onAddBankSuccess(info: String) {
        showToast(info)
        finish()
    }

    private val banks: ArrayList<BankBean> = ArrayList()
    private val bankNames: ArrayList<String> = ArrayList()

    // Clears before filling so a repeat call doesn't duplicate entries. bankNames[i] is always
    // banks[i].name.
    override fun onBankListSuccess(list: List<BankBean>) {
        banks.clear()
        bankNames.clear()
        banks.addAll(list)
        if (banks.isNotEmpty()) {
            banks.mapTo(bankNames) {
                it.name
            }
        }
    }

    // A new picker is built on every tap from the current bankNames.
    private fun initCustomOptionMapPicker() {//条件选择器

        // The selection listener copies the chosen name into tv_bank. The size check ignores any
        // index that falls outside bankNames, so an empty list never throws.
        val pvCustomOptions = OptionsPickerView.Builder(this,
                OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, v ->
                    if (options1 < bankNames.size) tv_bank.text = bankNames[options1]
                })
                .isDialog(true)
                .setSubmitColor(ContextCompat.getColor(this, R.color.color_main))    //确定按钮文字颜色
                .setSubmitText("确定")
                .setCancelColor(ContextCompat.getColor(this, R.color.color_main)) //取消按钮文字颜色
                .setCancelText("取消")
                .setTitleBgColor(ContextCompat.getColor(this, R.color.color_f7))  //标题背景颜色
                .setBgColor(ContextCompat.getColor(this, R.color.white))
                .setContentTextSize(18)
                .build()
        pvCustomOptions.setPicker(bankNames)//一级选择器
        pvCustomOptions.show()
        // Preselects index bankIndex, which is 0 (the first bank) unless it is set elsewhere.
        pvCustomOptions.setSelectOptions(bankIndex)
    }

}
