/*
 * Shows one club's join applications as a paged list and lets the user accept or reject each one.
 * The club id comes from the intent's "club_id" extra and goes with every list request. The
 * presenter answers through getDataListSuccess, which replaces or extends the list depending on
 * the current page. A decision goes through a confirm dialog and then checkClubUser, whose success
 * broadcasts a club refresh event and reloads page one.
 */
package com.dorromex.dongdongshop.ui.association.associationappeal

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import com.dorromex.dongdongshop.util.utilcode.MaterialDialogUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_appeal_association.*

import org.greenrobot.eventbus.EventBus

class AppealAssociationActivity : BaseKActivity(), AppealAssociationContract.View {

    private val mPresenter: AppealAssociationPresenter by lazy { AppealAssociationPresenter(this) }
    /**
     * Page sent as "p". It starts at 1, is raised before each load-more and is reset to 1 on
     * refresh or after a decision. getDataListSuccess reads it to choose between replacing and
     * appending.
     */
    private var page = 1
    private val data = arrayListOf<AppealBean>()
    private lateinit var adapter: AppealAssociationAdapter


    override fun layoutId(): Int {
        return R.layout.activity_appeal_association
    }

    override fun initView() {
        mPresenter.attachView(this)

        findViewById<View>(R.id.view_back).setOnClickListener {
            finish()
        }

        val tvTitle = findViewById<TextView>(R.id.tv_toolbar_title)
        tvTitle.text = "入团申请"

        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                mPresenter.getDataList(intent.getStringExtra("club_id"), page)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                mPresenter.getDataList(intent.getStringExtra("club_id"), page)
            }

        })

        adapter = AppealAssociationAdapter()
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // The row comes from the clicked adapter's own data. The view ids match those
                // registered in the adapter's convert, and an action is only sent from the
                // dialog's positive button.
                val bean = adapter?.data!![position] as AppealBean
                when (view.id) {
                    R.id.ll_reject -> {
                        MaterialDialogUtils.showBasicDialog(this@AppealAssociationActivity, "提示", "拒绝加入社团？")
                                .onPositive(object : MaterialDialog.SingleButtonCallback {
                                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                                        mPresenter.checkClubUser(bean.userId, bean.clubId, "deny")
                                    }

                                }).show()
                    }
                    R.id.ll_agree -> {
                        MaterialDialogUtils.showBasicDialog(this@AppealAssociationActivity, "提示", "同意加入社团？")
                                .onPositive(object : MaterialDialog.SingleButtonCallback {
                                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                                        mPresenter.checkClubUser(bean.userId, bean.clubId, "agree")
                                    }

                                }).show()
                    }
                }
            }

        })
        // Vertical scrolling is switched off in the layout manager, so the list does not scroll on
        // its own.
        recyclerview.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recyclerview.addItemDecoration(DividerItemDecoration(this, LinearLayout.VERTICAL))
        recyclerview.adapter = adapter
    }

    override fun initData() {
        // The "club_id" extra must be present: it is passed to a non-null String parameter, so a
        // missing extra throws before any request is made.
        mPresenter.getDataList(intent.getStringExtra("club_id"),page)
    }

    override fun getDataListSuccess(list: List<AppealBean>) {
        // A page of fewer than 10 rows counts as the last one. For example, page 3 returning 4
        // rows appends them and disables further load-more.
        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        if (page == 1) {
            data.clear()
            data.addAll(list)
            adapter.setNewData(data)
            // The refresh header is closed after a 1000 ms delay.
            refresh_layout.finishRefresh(1000)
        } else {
            data.addAll(list)
            adapter.notifyDataSetChanged()
            refresh_layout.finishLoadMore()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun checkClubUserSuccess() {
        // Tells REFRESH_CLUB_DETAIL_CODE subscribers on the default EventBus that a decision
        // succeeded, before this list reloads.
        EventBus.getDefault().post(Event(EventCode.REFRESH_CLUB_DETAIL_CODE))
        // reload from the first page so the list is replaced, not appended to
        page = 1
        mPresenter.getDataList(intent.getStringExtra("club_id"),page)
    }


}
