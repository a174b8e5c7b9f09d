/*
 * Shows one category screen: a five-column grid of sub-categories, an ad image and a pageable
 * product list, all keyed by the catId passed in the Intent. initView wires the views and
 * listeners, then initData asks the presenter for the ad, the first product page and the
 * sub-category list, and the results come back through the View callbacks here. The full
 * sub-category list is kept in categoryBeanTwoList2, while categoryBeanTwoList is what the grid
 * shows; reList rebuilds it collapsed and moList expanded. The page field is shared by the refresh
 * listener and getDataList to decide whether results replace or extend the product list.
 */
package com.dorromex.dongdongshop.ui.home.twoclassify

import android.content.Intent
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.util.Log


import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.classify.detail.ClassifyDetailActivity
import com.dorromex.dongdongshop.ui.classify.twoclassify.CatBean
import com.dorromex.dongdongshop.ui.classify.twoclassify.ClassifyDetailBean
import com.dorromex.dongdongshop.ui.home.commodity.CommodityActivity
import com.dorromex.dongdongshop.ui.home.recommend.banner.BannerWebActivity
import com.dorromex.dongdongshop.ui.home.search.result.SearchResultBean
import com.dorromex.dongdongshop.ui.home.twoclassify.ersort.ErSortActivity
import com.dorromex.dongdongshop.util.ImageLoader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_home_indicator1.*
import org.jetbrains.anko.startActivity

/**
 * 分类页面
 */
class TwoClassityActivity : BaseKActivity(),TwoClassityContract.View{

    /**
     * Created on first use; attachView is called at the start of initView, before initData sends
     * any request.
     */
    private val mPresenter: TwoClassityPresenter by lazy { TwoClassityPresenter(this) }
    private lateinit var adapter: TwoClassityAdapter
    private var catId = ""
    /**
     * Backing list handed to the product adapter; later pages are appended to it in place.
     */
    private val data = ArrayList<SearchResultBean>()
    /**
     * Starts at 1; onLoadMore raises it before requesting and onRefresh sets it back to 1.
     */
    private var page = 1


    var titlestr = ""
    private lateinit var classifyAdapter: ClassifyAdapter

    override fun initView() {
        mPresenter.attachView(this)
        if (intent.hasExtra("catId")) {
            catId = intent.getStringExtra("catId")
        }
        if (intent.hasExtra("title")) {
            titlestr = intent.getStringExtra("title")
        }
        view_back.setOnClickListener { finish() }
        tv_toolbar_title.text = titlestr    //设置标题

        // 二级分类列表

        classifyAdapter = ClassifyAdapter()
        // The two added cells switch the grid between collapsed and expanded, and any other cell
        // opens ErSortActivity with that sub-category. position indexes categoryBeanTwoList
        // because that list is the adapter's data.
        classifyAdapter.setOnItemChildClickListener { adapter, _, position ->

            val categoryBean = adapter.data[position] as CatBean

            if (categoryBean.name == "查看全部") {
                moList(categoryBeanTwoList2)
            } else if (categoryBean.name == "收起") {
                reList(categoryBeanTwoList2)
            } else {
                val intent = Intent(this, ErSortActivity::class.java)
                intent.putExtra("categoryBean", categoryBeanTwoList[position] as Serializable)
                startActivity(intent)
            }
        }
        // Five columns match reList and moList, which lay the grid out in rows of five.
        recycler_title.layoutManager = GridLayoutManager(this, 5)
        recycler_title.adapter = classifyAdapter

        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page += 1
                mPresenter.getDataList(catId,page,true)
            }

            // A pull-to-refresh reloads page 1 and also the ad data.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                mPresenter.getDataList(catId,page,true)
                mPresenter.getClassifyDataList(catId)
            }
        })
        adapter = TwoClassityAdapter()
        // A tap on a row and a tap on its btn_assemble child both open the product detail by id.
        adapter.setOnItemClickListener { adapter, _, position ->
            val productBean = adapter.data[position] as SearchResultBean
            startActivity<CommodityActivity>("itemId" to productBean.id)
        }
        adapter.setOnItemChildClickListener { adapter, _, position ->
            val productBean = adapter.data[position] as SearchResultBean
            startActivity<CommodityActivity>("itemId" to productBean.id)
        }
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        recycler_view.adapter = adapter
    }

    override fun initData() {
        mPresenter.getClassifyDataList(catId)
        mPresenter.getDataList(catId,page,true)
        mPresenter.indexGetCategory(catId)
    }

    override fun getClassifyDataList(bean: ClassifyDetailBean) {
        ImageLoader.loadImageBgLogo2(this, iv_img, bean.ad.image)
        iv_img.setOnClickListener {
            // Type "1" opens a web page only when link is non-empty, "2" opens a product by
            // itemId, "3" opens another category using itemId as its catId; any other type ignores
            // the tap.
            if (bean.ad.type == "1") {
                if (bean.ad.link != null && bean.ad.link != "") {
                    startActivity<BannerWebActivity>("url" to bean.ad.link, "title" to bean.ad.title)
                }
            } else if (bean.ad.type == "2") {
                startActivity<CommodityActivity>( "itemId" to bean.ad.itemId)
            } else if (bean.ad.type == "3") {
                startActivity<ClassifyDetailActivity>( "title" to bean.ad.title,"catId" to bean.ad.itemId)
            }
        }
    }

    override fun getDataList(list: List<SearchResultBean>) {
        // Returns early when the synthetic view lookup yields null, so a late response does
        // nothing.
        if (refresh_layout == null){
            return
        }
        // A page with fewer than 10 items counts as the last one, e.g. 7 results stop any further
        // load-more.
        if (list.size < 10){
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        // Page 1 replaces the list; later pages only append and notify, which relies on the
        // adapter holding this same data list from setNewData.
        if (page == 1){//刷新
            data.clear()
            data.addAll(list)
            adapter.setNewData(data)
            refresh_layout.finishRefresh(1000)
        } else {//加载更多
            data.addAll(list)
            adapter.notifyDataSetChanged()
            refresh_layout.finishLoadMore()
        }

    }

    override fun getDataListError() {
        // Any failure also stops load-more; page picks which indicator to close, the same way as
        // in getDataList.
        refresh_layout.finishLoadMoreWithNoMoreData()
        if (page == 1){//刷新
            refresh_layout.finishRefresh(1000)
        } else {//加载更多
            refresh_layout.finishLoadMore()
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_home_indicator1
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches after super.onDestroy so the presenter no longer holds this view.
        mPresenter.detachView()
    }

    override fun onIndexGetCategorySuccess(bean: ClassifyDetailBean, id: String) {
        // Stores the full list in categoryBeanTwoList2 and shows it collapsed first.
        categoryBeanTwoList2.clear();
        categoryBeanTwoList2.addAll(bean.catList);
        reList(categoryBeanTwoList2);
    }

    override fun getClassifyDataListError() {
    }

    /**
     * Kept apart from categoryBeanTwoList2 because reList and moList clear this list before
     * rebuilding it from the other.
     */
    var categoryBeanTwoList = ArrayList<CatBean>()
    var categoryBeanTwoList2 = ArrayList<CatBean>()
    fun reList(list: List<CatBean>) {
        categoryBeanTwoList.clear()
        if (!list.isEmpty()) {
            // Up to 10 items fit in two rows of five; 13 items show the first 9 plus a "查看全部"
            // cell, still 10 cells.
            if (list.size <= 10) {
                categoryBeanTwoList.addAll(list)
            } else {
                for (i in 0 until 9) {
                    categoryBeanTwoList.add(list[i])
                }
                val categoryBean = CatBean()
                categoryBean.name = "查看全部"
                categoryBeanTwoList.add(categoryBean)
            }
        }
        classifyAdapter.setNewData(categoryBeanTwoList)
    }

    fun moList(list: List<CatBean>) {
        categoryBeanTwoList.clear()
        if (!list.isEmpty()) {
            categoryBeanTwoList.addAll(list)
            // Blank cells push "收起" into the last column: 12 items give 12%5=2, num=2, 12+2+1=15
            // cells; 14 items give num=0, so 1..0 adds nothing; 15 items give num=4, a full extra
            // row.
            val num = 5 - list.size % 5 - 1
            Log.e("jpc num",num.toString())
            for (i in 1..num) {
                val categoryBean = CatBean()
                categoryBean.name = ""
                categoryBeanTwoList.add(categoryBean)
            }
            val categoryBean = CatBean()
            categoryBean.name = "收起"
            categoryBeanTwoList.add(categoryBean)
        }
        classifyAdapter.setNewData(categoryBeanTwoList)
    }
}
