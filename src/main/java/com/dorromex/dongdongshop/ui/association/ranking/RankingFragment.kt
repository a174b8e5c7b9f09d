/*
 * Shows a club ranking: the first three entries fill fixed header slots, and the rest go into a
 * RecyclerView. RankingPresenter is asked for data in lazyLoad and on pull-to-refresh, and answers
 * through getDataList, getClubUserSuccess or getDataListError. When type1 is 3, tapping a header
 * slot or a list row opens a confirm dialog, then asks to join that club through getClubUser. The
 * presenter is attached in initView and detached in onDestroy.
 */
package com.dorromex.dongdongshop.ui.association.ranking

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKFragment
import com.dorromex.dongdongshop.util.ImageLoader
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import com.dorromex.dongdongshop.util.utilcode.MaterialDialogUtils
import com.dorromex.dongdongshop.util.utilcode.SizeUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.dorromex.dongdongshop.widget.SimpleDividerItemDecoration
import com.makeramen.roundedimageview.RoundedImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus

class RankingFragment : BaseKFragment(), RankingContract.View {
    override fun getLayoutId(): Int = R.layout.fragment_ranking

    /**
     * Built on first access, which happens in initView through attachView.
     */
    private val mPresenter: RankingPresenter by lazy { RankingPresenter(activity) }
    private lateinit var adapter: RankingAdapter
    /**
     * The default is replaced from arguments in initView, and the join dialogs depend on it being
     * 3.
     */
    internal var type1 = 3
    private var type2 = 0
    /**
     * Holds the loaded list minus its first three entries, and is the list the adapter shows.
     */
    private var data = arrayListOf<RankingBean>()
    private var page = 1//页码
    /**
     * These beans back the three header slots. The click handlers read them at tap time, so they
     * reflect the latest load; before any load they are fresh RankingBean() instances.
     */
    internal var rankingBean1 = RankingBean()
    internal var rankingBean2 = RankingBean()
    internal var rankingBean3 = RankingBean()

    override fun initView() {
        mPresenter.attachView(this)
        // The !! requires arguments to be set, as getInstance does; without them this throws.
        type1 = arguments!!.getInt("type1")
        type2 = arguments!!.getInt("type2")
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                .setOnRefreshListener {
                    // Refresh passes an empty string as the page, while lazyLoad passes the page
                    // counter.
                    mPresenter.getDataList(type2, "")
                }
        adapter = RankingAdapter()
        view!!.findViewById<RecyclerView>(R.id.recycler_view)!!.layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(
                SimpleDividerItemDecoration(activity, SizeUtils.dp2px(1f)))
        view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        view!!.findViewById<ImageView>(R.id.iv_ranking1_bg)
                .setOnClickListener {
                    if (type1 == 3) {
                        MaterialDialogUtils.showBasicDialog(activity, "提示", "申请加入该社团?")
                                .onPositive { dialog, action ->
                                    mPresenter.getClubUser(rankingBean1.clubId)
                                }
                                .show()
                    }
                }
        view!!.findViewById<ImageView>(R.id.iv_ranking2_bg)
                .setOnClickListener {
                    if (type1 == 3) {
                        MaterialDialogUtils.showBasicDialog(activity, "提示", "申请加入该社团?")
                                .onPositive { dialog, action ->
                                    mPresenter.getClubUser(rankingBean2.clubId)
                                }
                                .show()
                    }
                }
        view!!.findViewById<ImageView>(R.id.iv_ranking3_bg)
                .setOnClickListener {
                    if (type1 == 3) {
                        MaterialDialogUtils.showBasicDialog(activity, "提示", "申请加入该社团?")
                                .onPositive { dialog, action ->
                                    mPresenter.getClubUser(rankingBean3.clubId)
                                }
                                .show()
                    }
                }
        // The lambda's adapter shadows the field. Its index i points into the rows shown, which
        // already exclude the top three.
        adapter.setOnItemClickListener { adapter, view, i ->
            val bean = adapter.data[i] as RankingBean
            if (type1 == 3) {
                MaterialDialogUtils.showBasicDialog(activity, "提示", "申请加入该社团?")
                        .onPositive { dialog, which ->
                            mPresenter.getClubUser(bean.clubId)
                        }
                        .show()
            }
        }
    }

    override fun lazyLoad() {
        mPresenter.getDataList(type2, page.toString())
    }


    override fun getDataList(list: List<RankingBean>) {
        // For type1 1 with type2 1, the code finds the club whose id equals the activity's
        // "club_id" extra and copies its points into the host. The cast requires the host to be
        // RankingActivity, and a later match overwrites an earlier one.
        if (type1 == 1 && type2 == 1){
            for (bean in list) {
                if (bean.clubId == activity!!.intent.getStringExtra("club_id")){
                    (activity as RankingActivity).isGetClubPoint = true
                    (activity as RankingActivity).taskPoints = bean.taskPoints
                    (activity as RankingActivity).sign = bean.sign.toString()
                }
            }
        }

        data.clear()
        // A slot is filled only if its index exists. For a two-item list, slot three keeps its
        // previous name, points and bean.
        if (!list.isEmpty()) {
            ImageLoader.loadHead(activity, view!!.findViewById<RoundedImageView>(R.id.iv_ranking1), list[0].headPic)
            view!!.findViewById<TextView>(R.id.tv_ranking1_name).text = list[0].clubName
            view!!.findViewById<TextView>(R.id.tv_ranking1_num).text = list[0].totalPoints + "积分"
            rankingBean1 = list[0]
        }
        if (list.size > 1) {
            ImageLoader.loadHead(activity, view!!.findViewById<RoundedImageView>(R.id.iv_ranking2), list[1].headPic)
            view!!.findViewById<TextView>(R.id.tv_ranking2_name).text = list[1].clubName
            view!!.findViewById<TextView>(R.id.tv_ranking2_num).text = list[1].totalPoints + "积分"
            rankingBean2 = list[1]
        }
        if (list.size > 2) {
            ImageLoader.loadHead(activity, view!!.findViewById<RoundedImageView>(R.id.iv_ranking3), list[2].headPic)
            view!!.findViewById<TextView>(R.id.tv_ranking3_name).text = list[2].clubName
            view!!.findViewById<TextView>(R.id.tv_ranking3_num).text = list[2].totalPoints + "积分"
            rankingBean3 = list[2]
        }
        data.addAll(list)
        //移出前三
        for (i in 0..2) {
            if (!data.isEmpty())
                data.removeAt(0)
        }
        // setNewData receives the same data list object on every load.
        adapter.setNewData(data)
        // The refresh indicator closes after a 1000 ms delay.
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(1000)
    }


    override fun getClubUserSuccess() {
        // The event tells EventBus subscribers to refresh club data after a join request.
        EventBus.getDefault().post(Event(EventCode.REFRESH_CLUB_CODE))
        ToastUtils.showShort("已申请，请等待审核")
    }


    override fun getDataListError() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops presenter callbacks from reaching a destroyed fragment.
        mPresenter.detachView()
    }

    companion object {
        /**
         * The only way shown to give type1 and type2 the arguments that initView reads.
         */
        fun getInstance(type1: Int, type2: Int): RankingFragment {
            val fragment = RankingFragment()
            val bundle = Bundle()
            bundle.putInt("type1", type1)
            bundle.putInt("type2", type2)
            fragment.arguments = bundle
            return fragment
        }
    }
}
