/*
 * Shows the user's bank cards in a list, lets the user delete one after a confirmation dialog, and
 * opens BankCardActivity to add another. The presenter is attached in initView and detached in
 * onDestroy. Each onResume asks it for the list, and its success callback replaces dataList and
 * passes it to the adapter. A confirmed deletion triggers a fresh list request instead of editing
 * the list in place.
 */
package com.dorromex.dongdongshop.ui.mine.mywallet.mybankcard

import android.support.v7.widget.LinearLayoutManager
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.mine.mywallet.bankcard.BankCardActivity
import com.dorromex.dongdongshop.ui.mine.mywallet.withdraw.WithdrawBean
import com.dorromex.dongdongshop.widget.XDeleteDialog
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.activity_my_bank_card.*
import org.jetbrains.anko.startActivity

class MyBankCardActivity : BaseKActivity(), MyBankCardContract.View{

    private lateinit var adapter: MyBankCardAdapter
    /**
     * Created on first use, with this screen as both the context and the view that receives
     * results once attached.
     */
    val mPresenter: MyBankCardPresenter by lazy { MyBankCardPresenter(this) }

    var id = ""
    /**
     * Holds the last list received from the presenter; a delete looks up the card id here by
     * adapter position.
     */
    var dataList: ArrayList<WithdrawBean> = ArrayList()

    override fun layoutId(): Int {
        return R.layout.activity_my_bank_card
    }
    override fun initView() {
        mPresenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun initData() {
        tv_toolbar_title.text = "我的银行卡"
        view_back.setOnClickListener {
            finish()
        }

        adapter = MyBankCardAdapter()
        recycler_view.layoutManager = LinearLayoutManager(this)//创建布局管理
        recycler_view.adapter = adapter//设置Adapter
        adapter.setOnItemChildClickListener { _, view, position ->
            when(view.id){
                R.id.ll_delete -> {
                    XPopup.Builder(this)
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .asCustom(XDeleteDialog(this, "确定删除吗？", object : XDeleteDialog.PrivateDialogDelegate {
                                override fun onKnow() {
                                    // The position is the one captured when the delete area was
                                    // clicked, and the row stays on screen until the server
                                    // confirms and the list reloads.
                                    mPresenter.delBank(dataList[position].id)
                                }

                                override fun onCancle() {

                                }
                            }))
                            .show()
                }
            }
        }
        recycler_view.clearFocus()
        recycler_view.isFocusable = false
        tv_submit.setOnClickListener {
            startActivity<BankCardActivity>()
        }
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than once in initData fetches the list again each time the screen
        // returns to the front, for example after adding a card in BankCardActivity.
        mPresenter.my_bank_list()
    }

    override fun onMy_bank_listSuccess(list: List<WithdrawBean>) {
        dataList.clear()
        dataList.addAll(list)
        adapter.setNewData(dataList)
    }

    override fun onDelBankSuccess(info: String) {
        mPresenter.my_bank_list()
    }
}
