/*
 * Runs the club task screen. On start, on each pull-to-refresh and on every REFRESH_TASK_CODE
 * event, it asks the presenter for the task list and for the club's task status using the "id"
 * extra. The list fills the adapter. clubTaskSuccess then edits the first four rows in place with
 * completion flags and point text. Tapping a row's button opens a screen chosen by the row's id
 * and passes on intent extras. The presenter is attached in initView and detached in onDestroy.
 */
package com.dorromex.dongdongshop.ui.association.associationtask

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.association.associationtask.donation.DonationActivity
import com.dorromex.dongdongshop.ui.association.associationtask.signcalendar.SignCalendarActivity
import com.dorromex.dongdongshop.ui.association.invitation.InvitationActivity
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode

import kotlinx.android.synthetic.main.activity_association_task.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class AssociationTaskActivity : BaseKActivity(), AssociationTaskContract.View {

    /**
     * Keeps "10" until clubTaskSuccess copies the server's pointSign, and is handed to
     * SignCalendarActivity.
     */
    private var pointSign: String = "10"
    private val mPresenter: AssociationTaskPresenter by lazy {
        AssociationTaskPresenter(this)
    }
    override fun useEventBus(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun initView() {
        mPresenter.attachView(this)
        view_back.setOnClickListener { finish() }
        tv_toolbar_title.text = "社团任务"
        refresh_layout.setOnRefreshListener {
            mPresenter.getTaskList()
            mPresenter.clubTask(intent.getStringExtra("id"))
        }
        adapter = AssociationTaskAdapter()
        // Dispatches on the row's id string; ids other than "1" to "4" do nothing.
        adapter.setOnItemChildClickListener { _, _, position ->
            val data = adapter.getItem(position)
            when ((data as AssociationTaskBean).id) {
                "1" -> {
                    startActivity<SignCalendarActivity>("id" to intent.getStringExtra("id"), "pointSign" to pointSign)
                }
                "2" -> {
                    // A type of "1" marks the task as done, so the donation screen opens only
                    // while the task is unfinished.
                    if (data.type != "1") {
                        startActivity<DonationActivity>("id" to intent.getStringExtra("id"), "proportion" to intent.getStringExtra("proportion"))
                    }
                }
                "3" -> {
                    startActivity<InvitationActivity>("headPic" to intent.getStringExtra("headPic"), "clubName" to intent.getStringExtra("clubName"))
                }
                "4" -> {
                    // Asks other subscribers to switch to the home view, then closes this screen.
                    EventBus.getDefault().post(Event(EventCode.CHECK_HOME_CODE))
                    finish()
                }
            }
        }
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        recyclerview.adapter = adapter
    }

    override fun layoutId(): Int {
        return R.layout.activity_association_task
    }

    override fun initData() {
        mPresenter.getTaskList()
        mPresenter.clubTask(intent.getStringExtra("id"))
    }

    /**
     * Assigned in initView, so initView must run before any list callback touches it.
     */
    private lateinit var adapter: AssociationTaskAdapter
    override fun onTaskListSuccess(list: List<AssociationTaskBean>) {
        adapter.setNewData(list)
        // Stops the pull-to-refresh indicator, passing 1000 as its delay.
        refresh_layout.finishRefresh(1000)
    }

    /**
     * Expects the adapter to already hold at least four rows and addresses them by position.
     * Position 0 gets the sign-in status and position 1 the points status. Positions 2 and 3 only
     * get new descriptions.
     */
    override fun clubTaskSuccess(clubTaskBean: ClubTaskBean) {
        val bean1 = adapter.getItem(0) as AssociationTaskBean
        val bean2 = adapter.getItem(1) as AssociationTaskBean
        val bean3 = adapter.getItem(2) as AssociationTaskBean
        val bean4 = adapter.getItem(3) as AssociationTaskBean
        // For example, sign = 0 clears type so the row shows "去完成", while sign = 2 sets "1" and
        // the row shows "已完成".
        if (clubTaskBean.sign == 0) {
            bean1.type = ""
        } else {
            bean1.type = "1"
        }

        if (clubTaskBean.pointStatus == 0) {
            bean2.type = ""
        } else {
            bean2.type = "1"
        }

        pointSign = clubTaskBean.pointSign
        bean1.taskDesc = "每人每日可签到一次，签到一次增加${clubTaskBean.pointSign}社团积分。"
        bean3.taskDesc = "邀请以前未进入过社团的用户，每位可为社团增加${clubTaskBean.clubInvite}社团积分。"
        bean4.taskDesc = "社团中每日首次发起的拼团可为社团增加${clubTaskBean.firstClubScore}积分，拼团成功时，再次增加${clubTaskBean.successClubScore}社团积分。"
        // The rows are changed in place, so the adapter has to be told before the visible rows are
        // rebound.
        adapter.notifyDataSetChanged()
    }

    /**
     * Runs on the main thread, so the reloads and later view updates start from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Event) {
        if (event.code == EventCode.REFRESH_TASK_CODE) {
            mPresenter.getTaskList()
            mPresenter.clubTask(intent.getStringExtra("id"))
        }
    }
}
