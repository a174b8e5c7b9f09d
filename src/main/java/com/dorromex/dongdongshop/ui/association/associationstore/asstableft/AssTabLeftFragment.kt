/*
 * Shows a club's goods in a two-column paged grid with pull-to-refresh and load-more, reading
 * club_id from the hosting activity's intent on every request. The page field is the shared state:
 * refresh and claim success reset it to 1, load-more raises it before requesting, and both result
 * callbacks use it to decide between replacing and appending. Tapping an unclaimed item opens a
 * confirm dialog that calls getClubGoods. A successful claim posts a REFRESH_PRIZE_CODE event and
 * reloads page 1.
 */
package com.dorromex.dongdongshop.ui.association.associationstore.asstableft

import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKFragment
import com.dorromex.dongdongshop.util.GridSpacingItemDecoration
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import com.dorromex.dongdongshop.util.utilcode.SizeUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.dorromex.dongdongshop.widget.CustomDialog
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_ass_tab_left.*
import org.greenrobot.eventbus.EventBus

class AssTabLeftFragment : BaseKFragment(), AssTabLeftContract.View {
    override fun getLayoutId(): Int {
        return R.layout.fragment_ass_tab_left
    }


    /**
     * The presenter is created on first access in initView, where attachView runs before any
     * request is sent.
     */
    private val mPresenter by lazy{
        AssTabLeftPresenter(activity)
    }
    private val data = ArrayList<GoodsBean>()
    private lateinit var adapter: AssTabLeftAdapter
    private var page = 1

    override fun initView() {
        mPresenter.attachView(this)

        refresh_layout.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number is raised before the response arrives, so a failed load-more
                // leaves it advanced; the error handler then stops further loading.
                page += 1
                mPresenter.getDataList(activity!!.intent.getStringExtra("club_id"),page)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                mPresenter.getDataList(activity!!.intent.getStringExtra("club_id"),page)
            }
        })

        adapter = AssTabLeftAdapter()
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean=adapter.getItem(position) as GoodsBean
            // Only isGet "0" opens the dialog; "1" and any other value ignore the tap.
            if(bean.isGet=="0"){
                XPopup.Builder(activity)
                .asCustom(CustomDialog(activity,object :CustomDialog.CustomDialogDelegete{
                    override fun onConfirm() {
                        mPresenter.getClubGoods(activity!!.intent.getStringExtra("club_id"),bean.goodsId,bean.goodsImage,bean.goodsName,bean.id)
                    }
                }))
                .show()
            }

        }
        recyclerview.layoutManager = GridLayoutManager(activity, 2)
        recyclerview.addItemDecoration(
            GridSpacingItemDecoration(
                2,
                SizeUtils.dp2px(15f),
                true
            )
        )
        recyclerview.adapter = adapter
    }

    override fun lazyLoad() {
        mPresenter.getDataList(activity!!.intent.getStringExtra("club_id"),page)
    }


    override fun getDataListSuccess(list: List<GoodsBean>) {
        // Fewer than 10 items counts as the last page. For example, a page of 7 stops load-more,
        // while a full page of 10 does not.
        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }

        // Page 1 replaces the contents of data. The empty layout shows only when this first page
        // comes back empty.
        if (page == 1) {
            data.clear()
            data.addAll(list)

            adapter.setNewData(data)
            refresh_layout.finishRefresh(1000)
            if (list.isNotEmpty()) {
                layout_empty.visibility = View.GONE
            } else {
                layout_empty.visibility = View.VISIBLE
            }
        } else {
            data.addAll(list)
            adapter.notifyDataSetChanged()
            refresh_layout.finishLoadMore()
        }
    }

    override fun getDataListError() {
        // Any load error, on any page, disables further load-more; the branch below then stops
        // whichever indicator matches the current page.
        refresh_layout.finishLoadMoreWithNoMoreData()
        if (page == 1) {
            refresh_layout.finishRefresh(1000)
        } else {
            refresh_layout.finishLoadMore()
        }
    }

    override fun getClubGoodsSuccess() {
        ToastUtils.showShort("领取成功")
        // Other screens listening for REFRESH_PRIZE_CODE are notified, then page 1 is reloaded so
        // the list reflects the claim.
        EventBus.getDefault().post(Event(EventCode.REFRESH_PRIZE_CODE))
        page = 1
        mPresenter.getDataList(activity!!.intent.getStringExtra("club_id"),page)
    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
