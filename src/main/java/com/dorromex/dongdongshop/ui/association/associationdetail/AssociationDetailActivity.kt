/*
 * Shows one club's details and member list, and offers actions that depend on the user's role. The
 * club id comes from the launching intent's "id" extra. initData, pull-to-refresh and a
 * REFRESH_CLUB_DETAIL_CODE event each send the same pair of presenter requests, clubInfo and
 * getAppealList, and the results come back through the View callbacks. clubInfoSuccess keeps the
 * loaded club in clubBean, and the admin-only handlers check clubBean.type == 1 when they are
 * clicked. Quitting, dissolving and editing post REFRESH_CLUB_CODE so other screens can refresh.
 */
package com.dorromex.dongdongshop.ui.association.associationdetail

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.text.InputType
import android.view.View

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.association.AssociationBean
import com.dorromex.dongdongshop.ui.association.associationappeal.AppealAssociationActivity
import com.dorromex.dongdongshop.ui.association.associationdetail.makeover.MakeOverActivity
import com.dorromex.dongdongshop.ui.mine.myinfo.MyInfoBean
import com.dorromex.dongdongshop.util.Constants
import com.dorromex.dongdongshop.util.ImageLoader
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import com.dorromex.dongdongshop.util.utilcode.FileUtils
import com.dorromex.dongdongshop.util.utilcode.MaterialDialogUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.afollestad.materialdialogs.MaterialDialog

import java.io.File

import kotlinx.android.synthetic.main.fragment_associaction_details.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class AssociationDetailActivity : BaseKActivity(), AssociationDetailContract.View {

    /**
     * Created on first use. It is attached in initView and detached in onDestroy, so its callbacks
     * only reach this screen between those two points.
     */
    private val mPresenter by lazy { AssociationDetailPresenter(this) }
    private lateinit var adapter: AssociationMemberAdapter
    /**
     * Replaced by each clubInfoSuccess. Until the first load returns, click handlers read the
     * default instance.
     */
    private var clubBean: AssociationBean = AssociationBean()
    override fun initView() {
        mPresenter.attachView(this)
        view_scan.setOnClickListener { finish() }
        // The appeal screen gets the id of the loaded bean under the key "club_id", not the
        // intent's "id" extra.
        view_notice.setOnClickListener { startActivity<AppealAssociationActivity>("club_id" to clubBean.id) }
        refresh_layout.setOnRefreshListener {
            mPresenter.clubInfo(intent.getStringExtra("id"))
            mPresenter.getAppealList(intent.getStringExtra("id"))
        }
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        adapter = AssociationMemberAdapter()
        // Position 0 is the synthetic owner row built in clubInfoSuccess. Only admins (type 1) can
        // remove members, and never the owner row. For example, tapping row 2 as an admin removes
        // bean.userId after confirmation.
        adapter.setOnItemClickListener { adapter, _, p ->
            val bean = adapter.getItem(p) as AssociationBean.MemberBean
            if (p != 0 && clubBean.type == 1) {
                MaterialDialogUtils.showBasicDialog(this, "提示", "移除成员 ${bean.nickname}").onPositive { _, _ ->
                    mPresenter.exClubUser(intent.getStringExtra("id"), bean.userId)
                }.show()
            }
        }
        recycler_view.adapter = adapter
        // Takes focus away from the list so it does not hold focus when the screen opens.
        recycler_view.clearFocus()
        recycler_view.isFocusable = false
        ll_bottom1.setOnClickListener { MaterialDialogUtils.showBasicDialog(this, "提示", "确定要退出该社团？").onPositive { _, _ -> mPresenter.delClubUser() }.show() }
        ll_bottom2.setOnClickListener { MaterialDialogUtils.showBasicDialog(this, "提示", "确定要解散该社团？").onPositive { _, _ -> mPresenter.delClub() }.show() }
        // The transfer screen gets the intent's club id, not clubBean.id.
        ll_bottom3.setOnClickListener { startActivity<MakeOverActivity>("id" to intent.getStringExtra("id")) }
        iv_logo.setOnClickListener {
            // Only admins may change the logo. The permission result only decides between creating
            // the picture directories and showing a denial toast.
            if (clubBean.type == 1) {
                RxPermissions(this)
                        .request(android.Manifest.permission.CAMERA,
                                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe {
                            if (it) {
                                initFile()
                            } else {
                                ToastUtils.showShort("权限被拒绝，无法使用")
                            }
                        }
            }

        }
        tv_name.setOnClickListener {
            // The name edit calls addEditClub with mode 0, the new name and an empty picture.
            // setUserHeadPicSuccess uses mode 1 with a picture URL and an empty name.
            if (clubBean.type == 1) {
                MaterialDialog.Builder(this)
                        .title("社团名称")
                        .inputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME or InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                        .positiveText("确定")
                        .negativeText("取消")
                        .input("社团名称", tv_name.text, true) { _, input -> mPresenter.addEditClub(0, input.toString(), "", clubBean.id) }
                        .show()

            }
        }
    }

    override fun initData() {
        mPresenter.clubInfo(intent.getStringExtra("id"))
        mPresenter.getAppealList(intent.getStringExtra("id"))
    }

    /**
     * Runs on the main thread because it leads to view updates. Other event codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Event) {
        if (event.code == EventCode.REFRESH_CLUB_DETAIL_CODE) {
            mPresenter.clubInfo(intent.getStringExtra("id"))
            mPresenter.getAppealList(intent.getStringExtra("id"))
        }
    }

    /**
     * Creates each of the three picture directories only if it is missing. mkdirs also creates any
     * missing parents.
     */
    fun initFile() {
        val dirFirstFile = File(Constants.PICTURE_SAVE_PATH)
        val dirSecondFile = File(Constants.PICTURE_SAVE_PATH_FILE)
        val dirImageFile = File(Constants.PICTURE_SAVE_PATH_IMAGE)
        if (!dirFirstFile.exists()) {
            dirFirstFile.mkdirs()
        }
        if (!dirSecondFile.exists()) {
            dirSecondFile.mkdirs()
        }
        if (!dirImageFile.exists()) {
            dirImageFile.mkdirs()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun clubInfoSuccess(bean: AssociationBean) {
        // Stops the refresh spinner first, so it also stops when the screen then finishes.
        refresh_layout.finishRefresh()
        clubBean = bean
        // finish() does not return early, so the rest of the binding below still runs on this
        // bean.
        if (clubBean.id == "") finish()
        ImageLoader.loadHead(this, iv_logo, bean.headPic)
        tv_name.text = bean.clubName
        tv_level.text = "${bean.levelSign}级"
        tv_sy_points.text = bean.surplusPoints
        tv_lj_points.text = bean.totalPoints
        // A plain member sees only the quit row, with no notice entry, dissolve row or transfer
        // row.
        if (bean.type == 0) {//普通成员
            iv_notice.visibility = View.GONE
            view_notice.visibility = View.GONE
            ll_bottom1.visibility = View.VISIBLE
            view_line1.visibility = View.VISIBLE
            ll_bottom2.visibility = View.GONE
            view_line2.visibility = View.GONE
            ll_bottom3.visibility = View.GONE
            view_line3.visibility = View.GONE
            // the club owner heads the list, followed by the members
            val list = ArrayList<AssociationBean.MemberBean>()
            val ownerBean = AssociationBean.MemberBean()
            ownerBean.avatar = bean.avatar
            ownerBean.nickname = bean.nickname
            // The owner row is marked as not a member, while the rows from bean.users follow it
            // unchanged.
            ownerBean.isMember = false
            list.add(ownerBean)
            list.addAll(bean.users)
            adapter.setNewData(list)
        } else if (bean.type == 1) {//管理员
            iv_notice.visibility = View.VISIBLE
            view_notice.visibility = View.VISIBLE
            ll_bottom1.visibility = View.GONE
            view_line1.visibility = View.GONE
            ll_bottom2.visibility = View.VISIBLE
            view_line2.visibility = View.VISIBLE
            ll_bottom3.visibility = View.VISIBLE
            view_line3.visibility = View.VISIBLE
            // the club owner heads the list, followed by the members
            val list = ArrayList<AssociationBean.MemberBean>()
            val ownerBean = AssociationBean.MemberBean()
            ownerBean.avatar = bean.avatar
            ownerBean.nickname = bean.nickname
            ownerBean.isMember = false
            list.add(ownerBean)
            list.addAll(bean.users)
            adapter.setNewData(list)
        } else {
            iv_notice.visibility = View.GONE
            view_notice.visibility = View.GONE
            ll_bottom1.visibility = View.GONE
            view_line1.visibility = View.GONE
            ll_bottom2.visibility = View.GONE
            view_line2.visibility = View.GONE
            ll_bottom3.visibility = View.GONE
            view_line3.visibility = View.GONE
        }
    }

    override fun layoutId(): Int {
        return R.layout.fragment_associaction_details
    }

    /**
     * onMessageEvent only receives events if this screen is registered with EventBus, and
     * returning true opts in to that registration.
     */
    override fun useEventBus(): Boolean {
        return true
    }

    override fun getAppealListSuccess(userCountBean: UserCountBean) {
        // The count is compared as a string. "0" selects the _n icon, and any other value, such as
        // "3", selects the _s icon.
        if (userCountBean.count == "0") {
            iv_notice.setImageResource(R.mipmap.shetuan_icon_tongzhi_n)
        } else {
            iv_notice.setImageResource(R.mipmap.shetuan_icon_tongzhi_s)
        }
    }

    override fun delClubUserSuccess() {
        // Tells other screens to reload their club data before this screen closes.
        EventBus.getDefault().post(Event(EventCode.REFRESH_CLUB_CODE))
        ToastUtils.showShort("已退出该社团")
        finish()
    }

    override fun addEditClubSuccess() {
        EventBus.getDefault().post(Event(EventCode.REFRESH_CLUB_CODE))
        // Reloads this screen as well, so the new name or logo shows without a manual refresh.
        mPresenter.clubInfo(intent.getStringExtra("id"))
        ToastUtils.showShort("保存成功")
    }

    override fun exClubUserSuccess() {
        // Reloads the club so the removed member disappears from the list.
        mPresenter.clubInfo(intent.getStringExtra("id"))
        ToastUtils.showShort("已移除")
    }

    override fun delClubSuccess() {
        EventBus.getDefault().post(Event(EventCode.REFRESH_CLUB_CODE))
        ToastUtils.showShort("社团已解散")
        finish()
    }

    override fun setUserHeadPicSuccess(infoBean: MyInfoBean) {
        // Once the uploaded picture URL is returned, it is saved as the club logo through mode 1
        // of addEditClub.
        mPresenter.addEditClub(1, "", infoBean.url, clubBean.id)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        // Empties the image directory created by initFile when the screen is destroyed, so images
        // stored there are not kept.
        if (FileUtils.isFileExists(Constants.PICTURE_SAVE_PATH_IMAGE)) {
            FileUtils.deleteAllInDir(Constants.PICTURE_SAVE_PATH_IMAGE)
        }
    }
}
