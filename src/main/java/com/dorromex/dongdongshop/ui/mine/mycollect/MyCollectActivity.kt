/*
 * Shows the user's saved products as a list and lets them open a product, remove one item or clear
 * them all. initView connects the presenter, the toolbar, the confirmation dialogs and the
 * RecyclerView, and then initData starts the first load. The presenter answers through the View
 * callbacks. After a single removal or a clear-all succeeds, the list is fetched again, so the
 * screen is always rebuilt from a fresh server list. The presenter is attached in initView and
 * detached in onDestroy.
 */
package com.dorromex.dongdongshop.ui.mine.mycollect

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.home.commodity.CommodityActivity
import com.dorromex.dongdongshop.util.utilcode.MaterialDialogUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.dorromex.dongdongshop.widget.customview.CustomBubbleDialog
import com.xujiaji.happybubble.BubbleDialog
import kotlinx.android.synthetic.main.activity_my_collect.*
import org.jetbrains.anko.startActivity

class MyCollectActivity : BaseKActivity(), MyCollectContract.View {
    override fun layoutId() = R.layout.activity_my_collect

    /**
     * Created lazily on first access, which happens in initView through attachView; paired with
     * detachView in onDestroy.
     */
    internal val mPresenter: MyCollectPresenter by lazy { MyCollectPresenter(this) }
    /**
     * Assigned in initView; onGetDataList depends on initView having run before any response
     * arrives.
     */
    private lateinit var adapter: MyCollectAdapter

    override fun initView() {
        mPresenter.attachView(this)
        this.view_back.setOnClickListener { finish() }
        this.tv_toolbar_title.text = "我的收藏"
        // Clearing needs confirmation; only the positive button calls delFav, whose success
        // triggers a reload.
        this.view_clear.setOnClickListener {
            MaterialDialogUtils.showBasicDialog(this, "提示", "确定清空我的收藏？")
                    .onPositive { dialog, which ->
                        mPresenter.delFav()
                    }
                    .show()
        }

        adapter = MyCollectAdapter()
        // A tap on the row and a tap on the ping view both open the product page, passing the
        // bean's id as the "itemId" extra.
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as MyCollectBean
            startActivity<CommodityActivity>("itemId" to bean.id)
        }
        // Child clicks arrive only for views that MyCollectAdapter.convert registers with
        // addOnClickListener, which are tv_delete and ping.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as MyCollectBean
            when (view.id) {
                R.id.ping -> startActivity<CommodityActivity>("itemId" to bean.id)

                R.id.tv_delete -> {
                    // A bubble popup anchored to the tapped delete view, with a vertical offset of
                    // -10.
                    val dialog = CustomBubbleDialog(this, 0).setPosition<CustomBubbleDialog>(BubbleDialog.Position.BOTTOM, BubbleDialog.Position.TOP)
                            .setClickedView<CustomBubbleDialog>(view)
                            .setOffsetY<CustomBubbleDialog>(-10)
                    // Tapping the bubble closes it at once and opens a second confirmation; the
                    // removal runs only on the positive button, using the bean captured when the
                    // row was tapped.
                    dialog.setClickListener { view ->
                            MaterialDialogUtils.showBasicDialog(this, "提示", "确定取消收藏？")
                                    .onPositive { dialog, which ->
                                        mPresenter.removeFav(bean.id)
                                    }
                                    .show()
                            dialog.cancel()
                    }
                    dialog.show()
                }
            }
        }

        this.recycler_view.layoutManager = LinearLayoutManager(this)
        this.recycler_view.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        this.recycler_view.adapter = adapter

    }

    override fun initData() {
        mPresenter.getDataList(true)
    }

    override fun onGetDataList(list: List<MyCollectBean>) {
        // Replaces all adapter data on each load and ends the pull-to-refresh; an empty list shows
        // the empty layout and hides the clear button, so clear-all is never offered with nothing
        // to clear.
        adapter.setNewData(list)
        this.refresh_layout.finishRefresh()
        if (!list.isEmpty()) {
            this.layout_empty.visibility = View.GONE
            this.view_clear.visibility=View.VISIBLE
        }
        else {
            this.layout_empty.visibility = View.VISIBLE
            this.view_clear.visibility = View.GONE
        }
    }

    override fun getDataError() {

    }

    /**
     * Reloads after a single removal; when the reload returns data, onGetDataList sets the final
     * visibility of the empty layout from the fresh list.
     */
    override fun removeFavSuccess() {
        ToastUtils.showShort("已删除")
        mPresenter.getDataList(true)
        this.layout_empty.visibility = View.VISIBLE
    }

    /**
     * Uses the same reload path after the whole list is cleared.
     */
    override fun delFavSuccess() {
        ToastUtils.showShort("已清空")
        mPresenter.getDataList(true)
    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
