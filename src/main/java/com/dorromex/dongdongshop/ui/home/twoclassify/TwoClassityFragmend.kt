/*
 * Shows one category's page: a five-column grid of subcategories, an ad image, and a paged product
 * list with pull-to-refresh and load-more. initView wires the views and the presenter, and
 * lazyLoad then fires three requests whose results return through the View callbacks. The full
 * subcategory list is kept in categoryBeanTwoList2. reList and moList rebuild categoryBeanTwoList
 * from it as a collapsed or expanded view, and that list is the grid adapter's data. The page
 * field decides whether a product result replaces the list or is appended to it.
 */
package com.dorromex.dongdongshop.ui.home.twoclassify

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View


import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKFragment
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

import kotlinx.android.synthetic.main.fragment_home_indicator1.*
import org.jetbrains.anko.support.v4.startActivity

class TwoClassityFragmend : BaseKFragment(),TwoClassityContract.View {

    companion object {
        /**
         * initView reads "catId" with !!, so the fragment must be built through this factory or
         * given equivalent arguments.
         */
        fun getInstance(catId: String): TwoClassityFragmend {
            val fragment = TwoClassityFragmend()
            val bundle = Bundle()
            bundle.putString("catId",catId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_indicator1
    }

    private lateinit var adapter: TwoClassityAdapter

    /**
     * Lazy so that activity is read only on first use, in initView, after the fragment is
     * attached.
     */
    private val mPresenter by lazy {
        TwoClassityPresenter(activity)
    }
    private var catId = ""
    private val data = ArrayList<SearchResultBean>()
    private var page = 1
    var categoryBeanTwoList=arrayListOf<CatBean>()
    var categoryBeanTwoList2=arrayListOf<CatBean>()
    private lateinit var classifyAdapter: ClassifyAdapter

    override fun initView() {
        mPresenter.attachView(this)
        catId = arguments!!.getString("catId")

        classifyAdapter= ClassifyAdapter()
        classifyAdapter.setOnItemChildClickListener { adapter, view, position ->
            var  bean = adapter.data[position] as CatBean
            if(bean.name=="查看全部"){
                moList(categoryBeanTwoList2)
            }else if(bean.name=="收起"){
                reList(categoryBeanTwoList2)
            }else{
                var  intent = Intent(activity,ErSortActivity::class.java)
                intent.putExtra("categoryBean",categoryBeanTwoList.get(position) as Serializable)
                startActivity(intent)
            }
        }

        recycler_title.layoutManager = GridLayoutManager(activity,5)
        recycler_title.adapter=classifyAdapter

        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // page is incremented before the request, and getDataList uses the new value to
                // choose the append path.
                page++
                mPresenter.getDataList(catId, page, true)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                mPresenter.getDataList(catId, page, true)
                // Refresh reloads the ad data but not the subcategory grid, which comes only from
                // indexGetCategory in lazyLoad.
                mPresenter.getClassifyDataList(catId)
            }
        })

        adapter = TwoClassityAdapter()
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as SearchResultBean
            startActivity<CommodityActivity>("itemId" to bean.id )
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as SearchResultBean
            startActivity<CommodityActivity>("itemId" to bean.id)
        }
        recycler_view.layoutManager = LinearLayoutManager(activity)
        recycler_view.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
        recycler_view.adapter = adapter
    }

    override fun lazyLoad() {


        mPresenter.getClassifyDataList(catId)
        mPresenter.getDataList(catId, page, true)
        mPresenter.indexGetCategory(catId)

    }

    override fun getClassifyDataListError() {

    }

    override fun getClassifyDataList(bean: ClassifyDetailBean) {
        // The result arrives asynchronously and the synthetic view can be null once the view is
        // gone, so the method returns early.
        if (iv_img == null) {
            return
        }
        ImageLoader.loadImageBgLogo2(activity, iv_img, bean.ad.image)
        iv_img.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
//                1：链接，2：商品，3：分类
                if (bean.ad.type == "1") {
                    // Type "1" opens the web page only when a non-empty link is present. Otherwise
                    // the click does nothing.
                    if (bean.ad.link != null && bean.ad.link != "")
                        startActivity<BannerWebActivity>("url" to bean.ad.link, "title" to bean.ad.title)
                } else if (bean.ad.type == "2") {
                    startActivity<CommodityActivity>("itemId" to bean.ad.itemId)
                } else if (bean.ad.type == "3") {
                    startActivity<ClassifyDetailActivity>("title" to bean.ad.title, "catId" to bean.ad.itemId)
                }
            }

        })

    }

    override fun getDataList(list: List<SearchResultBean>) {
        if(refresh_layout==null){
            return
        }
        // A page of fewer than 10 items marks the end. For example, if page 2 returns 4 items,
        // they are appended and load-more is switched off.
        if (list.size < 10) {
            refresh_layout.finishLoadMoreWithNoMoreData()
        }
        if (page == 1) {
            data.clear()
            data.addAll(list)
            // On page 1 the existing rows are replaced, and the refresh indicator closes after a
            // 1000 ms delay.
            adapter.setNewData(data)
            refresh_layout.finishRefresh(1000)
        } else {
            data.addAll(list)
            adapter.notifyDataSetChanged()
            refresh_layout.finishLoadMore()
        }
    }

    override fun getDataListError() {
        if(refresh_layout==null){
            return
        }
        // Any error disables further load-more, even on a refresh, until the layout state is
        // reset.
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

    override fun onIndexGetCategorySuccess(bean: ClassifyDetailBean, id: String) {

        // The full list is kept here as the source for both the collapsed and the expanded grid.
        categoryBeanTwoList2.clear()
        categoryBeanTwoList2.addAll(bean.catList)
        reList(categoryBeanTwoList2)


    }
    fun reList(list: List<CatBean>){
        categoryBeanTwoList.clear()
        if(list.isNotEmpty()){
            // Up to 10 items fit two rows of 5 and are shown as they are. With 14 items, indexes
            // 0..8 are shown plus the marker entry, which makes 10 cells.
            if(list.size<=10){
                categoryBeanTwoList.addAll(list)
            }else{
                for(i in 0 .. 8){
                    categoryBeanTwoList.add(list.get(i))
                }
                var bean = CatBean()
                bean.name="查看全部"
                categoryBeanTwoList.add(bean)
            }
        }
        classifyAdapter.setNewData(categoryBeanTwoList)
    }
    fun moList(list: List<CatBean>){
        // Clearing mutates the list that the adapter already holds, and setNewData below refreshes
        // the display.
        categoryBeanTwoList.clear()
        if(list.isNotEmpty()){
            categoryBeanTwoList.addAll(list)
            // Blank entries pad the last row so that the marker lands in the fifth column. With 12
            // items: 12%5=2, num=2, and 12+2+1=15 cells. With 15 items: num=4, which gives a new
            // full row of 20 cells.
            val num=5-list.size % 5-1
            Log.e("jpc num",num.toString())
            for (i in 1 .. num){
                var bean = CatBean()
                bean.name=""
                categoryBeanTwoList.add(bean)
            }
            var bean = CatBean()
            bean.name="收起"
            categoryBeanTwoList.add(bean)
        }
        classifyAdapter.setNewData(categoryBeanTwoList)
    }

}
