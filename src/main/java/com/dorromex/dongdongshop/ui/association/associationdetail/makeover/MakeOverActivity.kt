/*
 * Lets the user hand the club leader role to another member. initView attaches the presenter and
 * sets up the member list, and initData asks the presenter for the club given by the "id" intent
 * extra. clubInfoSuccess fills the list. Tapping a member asks for confirmation and then calls
 * makeClub. makeClubSuccess posts a refresh event and closes the screen.
 */
package com.dorromex.dongdongshop.ui.association.associationdetail.makeover

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.association.AssociationBean
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import com.dorromex.dongdongshop.util.utilcode.MaterialDialogUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils

import kotlinx.android.synthetic.main.activity_makeover.*

import org.greenrobot.eventbus.EventBus

/**
 * @description ：转让团长
 */
class MakeOverActivity : BaseKActivity(), MakeOverContract.View {
    /**
     * Created on first access, which is the attachView call in initView, with this activity as its
     * context.
     */
    val mPresenter: MakeOverPresenter by lazy { MakeOverPresenter(this) }
    private lateinit var adapter: MakeOverAdapter
    override fun layoutId(): Int {
        return R.layout.activity_makeover
    }

    override fun initView() {
        mPresenter.attachView(this)
        view_back.setOnClickListener { finish() }
        tv_toolbar_title.text = "转让团长"
        adapter = MakeOverAdapter()
        // The clicked row is cast to a member, and only the dialog's positive button sends that
        // member's userId.
        adapter.setOnItemClickListener { adapter, view, position ->
            val member: AssociationBean.MemberBean = adapter.data[position] as AssociationBean.MemberBean
            MaterialDialogUtils.showBasicDialog(this@MakeOverActivity, "提示", "确定转让团长？")
                    .onPositive { _, _ ->
                        mPresenter.makeClub(member.userId)
                    }.show()
        }
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))
        recycler_view.adapter = adapter
    }

    override fun initData() {
        mPresenter.clubInfo(intent.getStringExtra("id"));
    }

    override fun clubInfoSuccess(bean: AssociationBean) {
        // Replaces any rows already shown with the club's users.
        adapter.setNewData(bean.users)
    }

    override fun makeClubSuccess() {
        // Listeners for this code can reload the club detail, which still shows the old leader.
        EventBus.getDefault().post(Event(EventCode.REFRESH_CLUB_DETAIL_CODE))
        ToastUtils.showShort("已转让")
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call in initView.
        mPresenter.detachView()
    }
}
