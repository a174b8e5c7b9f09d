/*
 * Shows a club's point balance and a two-column grid of goods that can be exchanged for points,
 * paged through a pull-to-refresh layout. The presenter loads each page for the club_id intent
 * extra and answers through getDataListSuccess or getDataListError. The page field is the only
 * paging state: refresh resets it to 1, load-more advances it before the request, and both
 * callbacks read it to choose between replacing and appending.
 */
package com.dorromex.dongdongshop.ui.association.associationpoint

import android.support.v7.widget.GridLayoutManager
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.association.associationpoint.commodity.AssociationCommodityActivity
import com.dorromex.dongdongshop.ui.association.associationpoint.pointdetail.AssociationPointDetailActivity
import com.dorromex.dongdongshop.util.GridSpacingItemDecoration
import com.dorromex.dongdongshop.util.utilcode.SizeUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_association_point.*
import org.jetbrains.anko.startActivity

class AssociationPointActivity : BaseKActivity(), AssociationPointContract.View {

    /**
     * Created lazily on first use; attachView in initView and detachView in onDestroy bracket the
     * presenter's access to this view.
     */
    private val mPresenter by lazy { AssociationPointPresenter(this) }

    override fun initView() {
        mPresenter.attachView(this)
        //点击返回 关闭页面
        view_back.setOnClickListener { finish() }
        //设置Toolbar中间的标题
        tv_toolbar_title.text = "社团积分"

        // Opens the club's point detail page with the same club_id this screen was started with.
        view_clear.setOnClickListener {
            startActivity<AssociationPointDetailActivity>(
                "club_id" to intent.getStringExtra("club_id")
            )
        }

        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page += 1
                mPresenter.getDataList(intent.getStringExtra("club_id"), page)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                mPresenter.getDataList(intent.getStringExtra("club_id"), page)
            }

        })
        adapter = AssociationPointAdapter()
        adapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as AssociationPointBean.ListX
            // Exchange is allowed only when the starting intent carried type 1; a missing extra
            // defaults to 0 and shows the leader-only toast.
            if (intent.getIntExtra("type", 0) == 1) {
                startActivity<AssociationCommodityActivity>(
                    "club_id" to intent.getStringExtra("club_id"),
                    "id" to data.id
                )
            } else {
                ToastUtils.showShort("只有团长才能兑换")
            }
        }
        recyclerview.layoutManager = GridLayoutManager(this, 2)
        recyclerview.addItemDecoration(GridSpacingItemDecoration(2, SizeUtils.dp2px(15f), true))
        recyclerview.adapter = adapter
    }

    override fun initData() {
        mPresenter.getDataList(intent.getStringExtra("club_id"), page)
    }

    /**
     * Backing list for the adapter, cleared and refilled on page 1 and appended to on later pages.
     */
    private var data = arrayListOf<AssociationPointBean.ListX>()
    private var page = 1

    private lateinit var adapter: AssociationPointAdapter
    override fun getDataListSuccess(associationPointBean: AssociationPointBean) {
        tv_content.text = "您的社团共有积分:${associationPointBean.surplusPoints}"
        // A page with fewer than 10 items, for example 7, is treated as the last one and disables
        // further load-more.
        if (associationPointBean.list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        if (page == 1) {
            data.clear()
            data.addAll(associationPointBean.list)
            adapter.setNewData(data)
            refresh_layout.finishRefresh(1000)

        } else {
            // Appends in place and only notifies, so it assumes the adapter still shows the list
            // handed to setNewData on page 1.
            data.addAll(associationPointBean.list)
            adapter.notifyDataSetChanged()
            refresh_layout.finishLoadMore()
        }
    }

    override fun getDataListError() {
        // Any failure stops further load-more, even on page 1; the page number only decides which
        // animation to close.
        refresh_layout.finishLoadMoreWithNoMoreData()
        if (page == 1) {
            refresh_layout.finishRefresh(1000)
        } else {
            refresh_layout.finishLoadMore()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_association_point
    }
}
