/*
 * Shows the user's club (association) screen: a header with name, level, avatar and points, and
 * tiles that lead to club detail, tasks, sharing, store, points, ranking and a QR scanner. The
 * presenter is attached in initView, and lazyLoad starts the first club-info and unread-count
 * fetches. The Success callbacks store the result in clubBean and type, which every tile's click
 * handler reads later. While type is 3 the tiles show a join-or-create dialog. Otherwise
 * clubBean.status decides whether the feature opens. Event-bus messages and the scan result
 * trigger new fetches, so the screen re-renders through the same callbacks.
 */
package com.dorromex.dongdongshop.ui.association

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.view.View

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKFragment
import com.dorromex.dongdongshop.ui.association.associationdetail.AssociationDetailActivity
import com.dorromex.dongdongshop.ui.association.associationpoint.AssociationPointActivity
import com.dorromex.dongdongshop.ui.association.associationstore.AssociationStoreActivity
import com.dorromex.dongdongshop.ui.association.associationtask.AssociationTaskActivity
import com.dorromex.dongdongshop.ui.association.invitation.InvitationActivity
import com.dorromex.dongdongshop.ui.association.ranking.RankingActivity
import com.dorromex.dongdongshop.ui.mine.massage.MassageActivity
import com.dorromex.dongdongshop.ui.mine.massage.MassageNumBean
import com.dorromex.dongdongshop.util.ImageLoader
import com.dorromex.dongdongshop.util.LoginUtils
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import com.dorromex.dongdongshop.util.utilcode.LogUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yzq.zxinglibrary.android.CaptureActivity
import com.yzq.zxinglibrary.bean.ZxingConfig

import kotlinx.android.synthetic.main.fragment_associaction.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * Description:社团
 */
class AssociationFragment : BaseKFragment(), AssociationContract.View {

    /**
     * Created on first access, so the first use must come after the fragment is attached to an
     * activity; initView's attachView call is normally that first use.
     */
    private val mPresenter: AssociationPresenter by lazy { AssociationPresenter(activity!!) }
    /**
     * Starts at 3, the value the code treats as "not in a club", so taps made before the first
     * club info arrives show the join/create dialog instead of opening a screen.
     */
    private var type: Int = 3
    /**
     * Holds the last club info received and is replaced whole on each successful fetch; until then
     * its fields are whatever AssociationBean's no-argument constructor gives.
     */
    private var clubBean: AssociationBean = AssociationBean()
    /**
     * Opts into event-bus delivery, which onMessageEvent depends on to hear refresh and login
     * events.
     */
    override fun useEventBus(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_associaction
    }

    override fun isUseLazyLoad(): Boolean {
        return true
    }

    override fun initView() {
        // Must run before any click or refresh can reach the presenter, because its results come
        // back through this view.
        mPresenter.attachView(this)

        view_notice.setOnClickListener {
            activity!!.startActivity<MassageActivity>()
        }

        ll_top.setOnClickListener {

            // The same check guards every club tile: type 3 gets a dialog offering to join (opens
            // the ranking list with no extras), create (asks the presenter) or cancel.
            if (type == 3) {
                val builder = AlertDialog.Builder(activity!!)
                builder.setTitle("提示")
                builder.setMessage("暂未加入社团")
                builder.setPositiveButton("加入社团") { _, _ ->
                    activity!!.startActivity<RankingActivity>()
                }
                // Creating goes through the presenter; createClubSuccess then refetches club info,
                // so type and the header update without user action.
                builder.setNeutralButton("创建社团") { _, _ ->
                    mPresenter.createClub()
                }
                builder.setNegativeButton("取消") { _, _ ->

                }
                builder.show()

            } else {
                // Any type other than 3 counts as being in a club, so the detail screen opens
                // regardless of status.
                activity!!.startActivity<AssociationDetailActivity>("id" to clubBean.id)
            }


        }

        //剩余积分
        ll_sy_points.setOnClickListener {

        }


        //累计积分
        ll_lj_points.setOnClickListener {

        }

        //社团任务
        ll_task.setOnClickListener {
            if (type == 3) {
                val builder = AlertDialog.Builder(activity!!)
                builder.setTitle("提示")
                builder.setMessage("暂未加入社团")
                builder.setPositiveButton("加入社团") { _, _ ->
                    activity!!.startActivity<RankingActivity>()
                }
                builder.setNeutralButton("创建社团") { _, _ ->
                    mPresenter.createClub()
                }
                builder.setNegativeButton("取消") { _, _ ->

                }
                builder.show()

            } else {
                // Only status "1" opens the feature; "0" and "2" show a toast, and any other
                // value, such as an empty string, does nothing at all.
                when (clubBean.status) {
                    "0" -> ToastUtils.showShort("社团审核中，请稍后尝试")
                    "1" -> activity!!.startActivity<AssociationTaskActivity>(
                            "id" to clubBean.id,
                            "proportion" to clubBean.proportion,
                            "headPic" to clubBean.headPic,
                            "clubName" to clubBean.clubName
                    )
                    "2" -> ToastUtils.showShort("社团审核未通过")
                }
            }
        }

        //分享和推广
        ll_share.setOnClickListener {
            if (type == 3) {
                val builder = AlertDialog.Builder(activity!!)
                builder.setTitle("提示")
                builder.setMessage("暂未加入社团")
                builder.setPositiveButton("加入社团") { _, _ ->
                    activity!!.startActivity<RankingActivity>()
                }
                builder.setNeutralButton("创建社团") { _, _ ->
                    mPresenter.createClub()
                }
                builder.setNegativeButton("取消") { _, _ ->

                }
                builder.show()

            } else {
                // Same status gate as the task tile; only the avatar and name are passed on.
                when (clubBean.status) {
                    "0" -> ToastUtils.showShort("社团审核中，请稍后尝试")
                    "1" -> activity!!.startActivity<InvitationActivity>(
                            "headPic" to clubBean.headPic,
                            "clubName" to clubBean.clubName
                    )
                    "2" -> ToastUtils.showShort("社团审核未通过")
                }
            }

        }

        //社团商店
        ll_store.setOnClickListener {
            if (type == 3) {
                val builder = AlertDialog.Builder(activity!!)
                builder.setTitle("提示")
                builder.setMessage("暂未加入社团")
                builder.setPositiveButton("加入社团") { _, _ ->
                    activity!!.startActivity<RankingActivity>()
                }
                builder.setNeutralButton("创建社团") { _, _ ->
                    mPresenter.createClub()
                }
                builder.setNegativeButton("取消") { _, _ ->

                }
                builder.show()

            } else {
                // The store expects the id under the key "club_id", unlike the detail screen,
                // which uses "id".
                when (clubBean.status) {
                    "0" -> ToastUtils.showShort("社团审核中，请稍后尝试")
                    "1" -> activity!!.startActivity<AssociationStoreActivity>(
                            "club_id" to clubBean.id
                    )
                    "2" -> ToastUtils.showShort("社团审核未通过")
                }
            }
        }

        //社团积分
        ll_points.setOnClickListener {
            if (type == 3) {
                val builder = AlertDialog.Builder(activity!!)
                builder.setTitle("提示")
                builder.setMessage("暂未加入社团")
                builder.setPositiveButton("加入社团") { _, _ ->
                    activity!!.startActivity<RankingActivity>()
                }
                builder.setNeutralButton("创建社团") { _, _ ->
                    mPresenter.createClub()
                }
                builder.setNegativeButton("取消") { _, _ ->

                }
                builder.show()

            } else {
                // Passes the club's own type along with its id, so the points screen can tell the
                // user's role from that type.
                when (clubBean.status) {
                    "0" -> ToastUtils.showShort("社团审核中，请稍后尝试")
                    "1" -> activity!!.startActivity<AssociationPointActivity>(
                            "type" to clubBean.type,
                            "club_id" to clubBean.id
                    )
                    "2" -> ToastUtils.showShort("社团审核未通过")
                }
            }
        }

        //排行
        ll_sort.setOnClickListener {
            // Opens without any type or status check and passes the current state, so the ranking
            // screen must cope with the not-in-a-club values too.
            activity!!.startActivity<RankingActivity>(
                    "type" to type,
                    "club_id" to clubBean.id,
                    "status" to clubBean.status
            )
        }

        //扫码
        view_scan.setOnClickListener {

            val perCamera = Manifest.permission.CAMERA
            val rxPermissions = RxPermissions(this@AssociationFragment)

            // The result arrives asynchronously; the scanner starts only if the camera permission
            // is granted, and a denial shows a toast.
            rxPermissions.request(perCamera).subscribe { granted ->
                if (granted) {
                    val intent = Intent(context, CaptureActivity::class.java)

                    val config = ZxingConfig()

                    config.setPlayBeep(true)//是否播放扫描声音
                    config.setShake(true)//是否震动
                    config.setDecodeBarCode(true)//是否扫描条形码
                    config.setReactColor(R.color.colorAccent)//设置扇形颜色
                    config.setFrameLineColor(R.color.colorAccent)//设置扫描框颜色
                    config.setScanLineColor(R.color.colorAccent)//设置扫描线颜色
                    config.setFullScreenScan(false)//是否全屏扫描
                    // The scanner activity reads its settings from this extra key.
                    intent.putExtra("zxingConfig", config)
                    // 1001: scan request code, handled in onActivityResult
                    startActivityForResult(intent, 1001)

                } else {
                    ToastUtils.showShort("权限被拒绝，无法使用")
                }
            }
        }

        // Only getClubInfoSuccess calls finishRefresh, so the spinner stops when that success
        // callback runs.
        refresh_layout.setOnRefreshListener {
            mPresenter.getClubInfo()
        }
    }

    /**
     * Makes the automatic join/create dialog appear only the first time a not-in-a-club result
     * arrives, not on every later refresh.
     */
    private var isFirstInfo: Boolean = true
    /**
     * Fetches club info and the unread push count together; each result is applied by its own
     * Success callback below.
     */
    override fun lazyLoad() {
        mPresenter.getClubInfo()
        mPresenter.getPushTotalNum()
    }

    override fun getClubInfoSuccess(bean: AssociationBean) {
        refresh_layout.finishRefresh()
        clubBean = bean
        LogUtils.v(clubBean.id)
        // Copying type here is what switches every tile handler between the dialog path and the
        // status path.
        type = bean.type
        // In the not-in-a-club case, level and more rows are hidden and both point counters are
        // reset to "0", which clears values left from an earlier club.
        if (bean.type == 3) {
            tv_name.text = "未加入社团"
            ll_level.visibility = View.GONE
            ll_more.visibility = View.GONE
            tv_sy_points.text = "0"
            tv_lj_points.text = "0"
            ImageLoader.loadHead(context, iv_img, "")

            if (isFirstInfo) {
                isFirstInfo = false
                val builder = AlertDialog.Builder(activity!!)
                builder.setTitle("提示")
                builder.setMessage("暂未加入社团")
                builder.setPositiveButton("加入社团") { _, _ ->
                    activity!!.startActivity<RankingActivity>()
                }
                builder.setNeutralButton("创建社团") { _, _ ->
                    mPresenter.createClub()
                }
                builder.setNegativeButton("取消") { _, _ ->

                }
                builder.show()
            }
        } else {
            ll_level.visibility = View.VISIBLE
            ll_more.visibility = View.VISIBLE
            tv_name.text = bean.clubName
            tv_sy_points.text = bean.surplusPoints
            tv_lj_points.text = bean.totalPoints
            // The level is shown as text with a suffix, e.g. levelSign "5" becomes "5级".
            tv_level.text = bean.levelSign + "级"
            ImageLoader.loadHead(context, iv_img, bean.headPic)
        }
    }

    /**
     * Refetching club info makes the new club show up at once and switches the tiles out of the
     * dialog path.
     */
    override fun createClubSuccess() {
        mPresenter.getClubInfo()
    }

    /**
     * Joining by QR code likewise refetches club info, so the header and tiles show the joined
     * club.
     */
    override fun codeInviteSuccess() {
        ToastUtils.showShort("加入成功")
        mPresenter.getClubInfo()
    }

    override fun getPushTotalNumSuccess(messageNumBean: MassageNumBean) {
        try {
            // Example: "0" shows the plain bell icon, "3" shows the highlighted icon, and null or
            // empty also shows the plain bell.
            if (!messageNumBean.pushTotalNum.isNullOrEmpty()) {

                if (messageNumBean.pushTotalNum.toInt() == 0) {
                    iv_notice.setImageResource(R.mipmap.home_icon_notice)
                } else {
                    iv_notice.setImageResource(R.mipmap.nav_icon_notice_s)
                }

            } else {
                iv_notice.setImageResource(R.mipmap.home_icon_notice)
            }
        } catch (e: Exception) {
            iv_notice.setImageResource(R.mipmap.home_icon_notice)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Matches the request code used when starting the scanner; cancelled or other results are
        // ignored.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                data?.let {
                    val content = it.getStringExtra("codedContent")
                    // A valid code holds exactly two comma-separated parts, e.g. "12,abc" gives
                    // "12" and "abc", which are sent with the logged-in user's id between them;
                    // "12" or "12,abc,x" shows the invalid-code toast.
                    val list = content.split(",")
                    if (list.size == 2) {
                        mPresenter.codeInvite(list[0], LoginUtils.getUser()?.id.toString(), list[1])
                    } else {
                        ToastUtils.showShort("无效二维码")
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the presenter when the fragment is destroyed, pairing with attachView in
        // initView.
        mPresenter.detachView()
    }

    /**
     * Delivered on the main thread because the presenter calls it triggers lead back to callbacks
     * that touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Event) {
        // Club refresh and login both reload club info; a notice refresh reloads only the unread
        // count, and other codes are ignored.
        when {
            event.code == EventCode.REFRESH_CLUB_CODE -> mPresenter.getClubInfo()
            event.code == EventCode.LOGIN_HOME_CODE -> mPresenter.getClubInfo()
            event.code == EventCode.REFRESH_NOTICE_CODE -> mPresenter.getPushTotalNum()
        }
    }
}
