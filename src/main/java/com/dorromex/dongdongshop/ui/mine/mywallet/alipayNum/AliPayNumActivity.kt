/*
 * Lets the user bind an Alipay account by entering a name and an account number, or unbind an
 * account that is already bound. initData reads an optional serialized WithdrawBean from the
 * intent. A non-empty id switches the screen into unbind mode: the fields are locked and type is
 * set to 1. The submit button then either validates the input and calls the presenter's addBank,
 * or asks for confirmation and calls delBank. The presenter is attached in initView and detached
 * in onDestroy, and both success callbacks show the server's message and close the screen.
 */
package com.dorromex.dongdongshop.ui.mine.mywallet.alipayNum

import android.view.View
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.mine.mywallet.withdraw.WithdrawBean
import com.dorromex.dongdongshop.widget.XDeleteDialog
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.activity_alipay_num.*

class AliPayNumActivity : BaseKActivity(),AliPayNumContract.View {
    // Called by the presenter only when the response carries an info message; the screen closes
    // right after the toast.
    override fun onAddBankSuccess(info: String) {
        showToast(info)
        finish()
    }

    override fun onDelBankSuccess(info: String) {
        showToast(info)
        finish()
    }

    override fun layoutId(): Int {
        return R.layout.activity_alipay_num
    }

    // Assigned only when the intent has "alipayNum"; the unbind branch can read it safely, because
    // type becomes 1 only after it is set.
    lateinit var alipayNum:WithdrawBean
    // 0 is add mode and 1 is unbind mode; the submit click handler picks its branch from this
    // value.
    var type = 0
    internal val mPresenter: AliPayNumPresenter by lazy { AliPayNumPresenter(this) }
    var id:String = ""
    override fun initView() {
        mPresenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }


    override fun initData() {
        tv_toolbar_title.text = "添加支付宝"

        if(intent.hasExtra("alipayNum")){
            alipayNum = intent.getSerializableExtra("alipayNum") as WithdrawBean
            // An empty id leaves the screen in add mode with editable fields.
            if(alipayNum.id!=""){
                et_name.setText(alipayNum.name)
                et_card.setText(alipayNum.account)
                // Clearing both focus flags makes the fields read-only, so the shown account can
                // be removed but not edited.
                et_name.isFocusable = false
                et_card.isFocusable = false
                et_name.isFocusableInTouchMode = false
                et_card.isFocusableInTouchMode = false
                tv_submit.text = "解除绑定"
                type = 1
            }
        }

        view_back.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        tv_submit.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                if(type==0){
                    val name = et_name.text.toString()
                    // Blank or whitespace-only input shows the field's own hint as the error and
                    // returns before any request is sent.
                    if (name.trim().length==0){
                        showToast(et_name.hint.toString())
                        return
                    }
                    val code = et_card.text.toString()
                    if (code.trim().length==0){
                        showToast(et_card.hint.toString())
                        return
                    }
                    // bankname is sent empty; the presenter marks the account with type "alipay"
                    // instead.
                    mPresenter.addBank("",name.trim(),code.trim())
                }else{
                    // Back presses and outside taps cannot dismiss the dialog, so the user must
                    // choose; only onKnow sends the delete, with the bound account's id.
                    XPopup.Builder(this@AliPayNumActivity)
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .asCustom(XDeleteDialog(this@AliPayNumActivity,"确定解除绑定吗？",
                                    object: XDeleteDialog.PrivateDialogDelegate {
                                        override fun onKnow() {
                                            mPresenter.delBank(alipayNum.id)
                                        }
                                        override fun onCancle() {

                                        }
                                    }
                            )).show()
                }

            }
        })
    }
}
