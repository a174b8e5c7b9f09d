/*
 * Shows one ranking list, chosen by the type argument that getInstance stores. initView attaches
 * the presenter and wires pull-to-refresh and the RecyclerView, and lazyLoad requests the first
 * page. The presenter answers through getDataList, which fills the three header slots from the
 * first three entries, gives the rest to the adapter and ends the refresh. onDestroy detaches the
 * presenter.
 */
package com.dorromex.dongdongshop.ui.ranking.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKFragment
import com.dorromex.dongdongshop.util.ImageLoader
import kotlinx.android.synthetic.main.fragment_consume_ranking.*

//消费积分，成长之星
class RankingFragment : BaseKFragment(), RankingContract.View {

    // Built on first use, so the fragment must be attached by then or the !! throws.
    private val mPresenter: RankingPresenter by lazy { RankingPresenter(activity!!) }
    private lateinit var adapter: RankingAdapter
    private var type = 1
    private var data = ArrayList<RankingBean>()
    private var page = 1
    private var rankingBean1 = RankingBean()
    private var rankingBean2 = RankingBean()
    private var rankingBean3 = RankingBean()

    override fun getLayoutId(): Int {
        return R.layout.fragment_consume_ranking
    }

    override fun initView() {
        mPresenter.attachView(this)
        // A fragment created without the getInstance bundle throws here.
        type = arguments!!.getInt("type")
        refresh_layout.setOnRefreshListener {
            // A refresh sends an empty page string, not the page field.
            mPresenter.getDataList(type, "")
        }
        adapter = RankingAdapter()
        recycler_view.layoutManager = LinearLayoutManager(activity)
        recycler_view.adapter = adapter
    }

    override fun lazyLoad() {
        mPresenter.getDataList(type, page.toString())
    }

    override fun getDataList(list: List<RankingBean>) {
        // Each response replaces the shown list instead of being appended to it.
        data.clear()
        if (list.isNotEmpty()) {
            ImageLoader.loadHead(activity, iv_ranking1, list[0].userLogo)
            tv_ranking1_name.text = list[0].userNickName
            tv_ranking1_num.text = list[0].totalAmount
            tv_ranking1_reward.text = "+" + list[0].rankPoints
            rankingBean1 = list[0]
        }
        // A header slot with no matching entry keeps whatever it showed before.
        if (list.size > 1) {
            ImageLoader.loadHead(activity, iv_ranking2, list[1].userLogo)
            tv_ranking2_name.text = list[1].userNickName
            tv_ranking2_num.text = list[1].totalAmount
            tv_ranking2_reward.text = "+" + list[1].rankPoints
            rankingBean2 = list[1]
        }
        if (list.size > 2) {
            ImageLoader.loadHead(activity, iv_ranking3, list[2].userLogo)
            tv_ranking3_name.text = list[2].userNickName
            tv_ranking3_num.text = list[2].totalAmount
            tv_ranking3_reward.text = "+" + list[2].rankPoints
            rankingBean3 = list[2]
        }
            data.addAll(list)
        // the top three are shown in the header, the list starts from the fourth
        repeat(3) {
            // With 5 entries the adapter gets the 4th and 5th; with 2 it gets none, because
            // removeAt is skipped once the list is empty.
            if (data.isNotEmpty())
                data.removeAt(0)
        }
        adapter.setNewData(data)
        refresh_layout.finishRefresh(1000)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    companion object {
        /**
         * Puts the ranking type in the arguments, where initView reads it.
         */
        fun getInstance(type: Int): RankingFragment {
            val fragment = RankingFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
