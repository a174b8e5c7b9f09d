/*
 * Runs the home recommendation page: a category grid, two image banners, a paged goods list, a
 * two-column grid of index goods and a push notice bar. initView attaches the presenter and wires
 * the adapters and listeners. lazyLoad asks for data, and the presenter answers through
 * getDataList, getIndexGoodsList, onLotterySuccess and onError. The shared page counter decides
 * whether a getDataList result rebuilds the screen or appends goods. Push messages arrive over
 * EventBus and show the notice bar, which the timer hides after seven seconds.
 */
package com.dorromex.dongdongshop.ui.home.recommend

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKFragment
import com.dorromex.dongdongshop.ui.association.associationtask.signcalendar.SignCalendarActivity
import com.dorromex.dongdongshop.ui.classify.ClassifyBean
import com.dorromex.dongdongshop.ui.classify.detail.ClassifyDetailActivity
import com.dorromex.dongdongshop.ui.home.commodity.CommodityActivity
import com.dorromex.dongdongshop.ui.home.recommend.banner.BannerWebActivity
import com.dorromex.dongdongshop.ui.home.search.result.SearchResultBean
import com.dorromex.dongdongshop.ui.home.twoclassify.TwoClassityActivity
import com.dorromex.dongdongshop.ui.login.account.AccountLoginActivity
import com.dorromex.dongdongshop.ui.mine.mylotter.MyLotteryActivity
import com.dorromex.dongdongshop.ui.mine.myvip.MyVipActivity
import com.dorromex.dongdongshop.util.GridSpacingItemDecoration
import com.dorromex.dongdongshop.util.ImageLoader
import com.dorromex.dongdongshop.util.LoginUtils
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import com.dorromex.dongdongshop.util.jpush.JpushMessage
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.dorromex.dongdongshop.widget.LotteryDialog
import com.dorromex.dongdongshop.widget.LotteryNoDialog
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.youth.banner.BannerConfig

import kotlinx.android.synthetic.main.fragment_home_recommend.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity

class RecommendFragmend : BaseKFragment(), RecommendContract.View {

    /**
     * Built on first use, which is attachView in initView, from the hosting activity.
     */
    private val mPresenter by lazy { RecommendPresenter(activity) }

    override fun getLayoutId() = R.layout.fragment_home_recommend

    override fun useEventBus() = true

    private lateinit var classifyAdapter: ClassifyAdapter

    /**
     * Backs the category grid. Each page-1 response that has categories rebuilds it and appends
     * two name-only entries.
     */
    var dataList = ArrayList<RecommendBean.Category>()

    private lateinit var adapter: RecommendAdapter

    private lateinit var goodAdapter: GoodAdapter
    private lateinit var timer: CountDownTimer
    /**
     * Item id of the latest push message. It stays empty until a JPUSH_HOME_CODE event sets it.
     */
    private var noticeItemId = ""

    /**
     * A value of 1 means a refresh. onLoadMore raises it before requesting, and getDataList reads
     * it to replace or append: after two load-mores it is 3.
     */
    var page = 1

    override fun initView() {
        mPresenter.attachView(this)

        // The VIP entry opens only for a logged-in user. Otherwise it sends the user to account
        // login with a toast.
        iv_commodity.setOnClickListener {
            if (LoginUtils.isLogin()) {

                startActivity<MyVipActivity>()
            } else {
                startActivity<AccountLoginActivity>()
                ToastUtils.showShort("请先登录账号")
            }
        }

        classifyAdapter = ClassifyAdapter()
        // Routing goes by label text, because the two entries added in getDataList carry only a
        // name. A label changed in one place but not the other sends that entry to
        // TwoClassityActivity instead. Every other category opens TwoClassityActivity with its
        // name and id.
        classifyAdapter.setOnItemChildClickListener { adapter, view, i ->
            val item = adapter.data[i] as RecommendBean.Category
            if (item.name == "签到领现金") {
                //签到领现金
                if (LoginUtils.isLogin()) {
                    startActivity<SignCalendarActivity>()
                } else {
                    startActivity<AccountLoginActivity>()
                    ToastUtils.showShort("请先登录账号")
                }
            } else if (item.name == "天天抽奖") {
                //抽奖
                if (LoginUtils.isLogin()) {
                    // The result comes back through onLotterySuccess.
                    mPresenter.onLottery()
                } else {
                    startActivity<AccountLoginActivity>()
                    ToastUtils.showShort("请先登录账号")
                }
            } else {
                startActivity<TwoClassityActivity>(
                    "title" to item.name,
                    "catId" to item.id
                )
            }
        }
        // Four columns: six server categories plus the two added entries fill two rows.
        recycler_title.layoutManager = GridLayoutManager(activity, 4)
        recycler_title.adapter = classifyAdapter

        refresh_layout.isNestedScrollingEnabled = false
        refresh_layout.isFocusableInTouchMode = false
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes the response replace all content. Only the paged list is
                // requested again, so the index goods grid keeps its data. The REFRESH_HOME_CODE
                // event is posted for other subscribers.
                page = 1
                mPresenter.getDataList(page)
                EventBus.getDefault().post(Event(EventCode.REFRESH_HOME_CODE))
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is raised before the request, so getDataList sees a value above 1 and
                // appends.
                page++
                mPresenter.getDataList(page)
            }

        })

        adapter = RecommendAdapter()
        // Rows are SearchResultBean. A tap on the row or on a child view opens the same commodity
        // detail.
        adapter.setOnItemClickListener { adapter, view, i ->
            val item = adapter.data[i] as SearchResultBean
            startActivity<CommodityActivity>(
                "itemId" to item.id

            )
        }
        adapter.setOnItemChildClickListener { adapter, view, i ->
            val item = adapter.data[i] as SearchResultBean
            startActivity<CommodityActivity>(
                "itemId" to item.id

            )
        }
        recycler_view.layoutManager = LinearLayoutManager(activity)
        recycler_view.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        recycler_view.adapter = adapter


        // Filled only by getIndexGoodsList. It has no paging.
        goodAdapter = GoodAdapter()

        goodAdapter.setOnItemClickListener { adapter, view, i ->
            val item = adapter.data[i] as SearchResultBean
            startActivity<CommodityActivity>(
                "itemId" to item.id
            )
        }
        goodAdapter.setOnItemChildClickListener { adapter, view, i ->
            val item = adapter.data[i] as SearchResultBean
            startActivity<CommodityActivity>(
                "itemId" to item.id
            )
        }
        recycler_view_1.layoutManager = GridLayoutManager(context, 2)
        recycler_view_1.addItemDecoration(GridSpacingItemDecoration(2, 25, true))

        recycler_view_1.adapter = goodAdapter

        // Runs 7000 ms with 1000 ms ticks. The ticks do nothing; only onFinish acts, by hiding the
        // notice bar.
        timer = object : CountDownTimer(7000, 1000) {
            override fun onFinish() {
                ll_notice.visibility = View.GONE
            }

            override fun onTick(millisUntilFinished: Long) {

            }

        }

        // Opens the item from the most recent push message.
        ll_notice.setOnClickListener {
            startActivity<CommodityActivity>("itemId" to noticeItemId)


        }

    }


    /**
     * Requests the list for the current page, normally 1, and the index goods at the same time.
     */
    override fun lazyLoad() {

        mPresenter.getDataList(page)
        mPresenter.indexGoods()

    }

    /**
     * On page 1 it ends the refresh and rebuilds the banners, categories and goods. On later pages
     * it appends goods and ends load-more. Fewer than 10 goods marks the last page: page 3
     * returning 7 goods appends them and disables further loading.
     */
    override fun getDataList(recommendBean: RecommendBean) {
        if (page == 1) {

            refresh_layout.finishRefresh()
            val imageList = ArrayList<String>()
            // Images are kept in ad order, so a banner click position indexes straight back into
            // recommendBean.ad.
            for (s in recommendBean.ad) {
                imageList.add(s.image)
            }
            banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                .setDelayTime(3000)
                .setImageLoader(object : com.youth.banner.loader.ImageLoader() {
                    override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                        // A failed image load shows bg_banner.
                        Glide.with(context!!).load(path)
                            .error(R.mipmap.bg_banner)
                            .into(imageView!!)

                    }
                })
                .setOnBannerListener(object : com.youth.banner.listener.OnBannerListener {
                    override fun OnBannerClick(position: Int) {
                        // Type "1" opens the web link unless it is empty. Type "2" opens commodity
                        // detail by itemId. Type "3" opens a category list with itemId as catId.
                        // Any other type does nothing.
                        if (recommendBean.ad[position].type == "1") {
                            //网页
                            if (recommendBean.ad[position].link == "") {
                            } else {
                                startActivity<BannerWebActivity>(
                                    "url" to recommendBean.ad[position].link,
                                    "title" to recommendBean.ad[position].title
                                )
                            }
                        } else if (recommendBean.ad[position].type == "2") {
                            //商品详情
                            startActivity<CommodityActivity>("itemId" to recommendBean.ad[position].itemId)
                        } else if (recommendBean.ad[position].type == "3") {
                            //分类列表
                            startActivity<ClassifyDetailActivity>(
                                "title" to recommendBean.ad[position].title,
                                "catId" to recommendBean.ad[position].itemId
                            )
                        }
                    }
                })
                .setImages(imageList)
                .start()

            val imageOneList = ArrayList<String>()
            for (s in recommendBean.adOne) {
                imageOneList.add(s.image)
            }
            // The second banner has no indicator and a 4 s delay. Every click opens a category
            // list using adOne's title and itemId.
            banner_categary.setBannerStyle(BannerConfig.NOT_INDICATOR)
                .setDelayTime(4000)
                .setImageLoader(object : com.youth.banner.loader.ImageLoader() {
                    override fun displayImage(context: Context?, path: Any, imageView: ImageView?) {
                        Glide.with(context!!).load(path)
                            .error(R.mipmap.bg_banner)
                            .into(imageView!!)

                    }
                })
                .setOnBannerListener(object : com.youth.banner.listener.OnBannerListener {
                    override fun OnBannerClick(position: Int) {
                        startActivity<ClassifyDetailActivity>(
                            "title" to recommendBean.adOne[position].title,
                            "catId" to recommendBean.adOne[position].itemId
                        )
                    }
                })
                .setImages(imageOneList)
                .start()
            // An empty category list leaves the grid as it was, added entries included. Clearing
            // first keeps a refresh from adding the lottery and sign-in entries twice.
            if (!recommendBean.category.isEmpty()) {
                dataList.clear()
                dataList.addAll(recommendBean.category)
                val category = RecommendBean.Category()
                category.name = "天天抽奖"
                dataList.add(category)
                val category2 = RecommendBean.Category()
                category2.name = "签到领现金"
                dataList.add(category2)
                classifyAdapter.setNewData(dataList)
            }
            // Replaces the whole goods list.
            adapter.setNewData(recommendBean.goods)


        } else {
            if (recommendBean.goods.size < 10) {
                refresh_layout.finishLoadMoreWithNoMoreData()
            } else {
                refresh_layout.finishLoadMore()
            }
            adapter.addData(recommendBean.goods)
        }


    }

    override fun getArticleListSuccess(list: List<ArticleBean>) {
        list.size
    }

    /**
     * Ends both a pending refresh and a pending load-more. Load-more is marked as having no more
     * data.
     */
    override fun onError() {

        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMoreWithNoMoreData()
    }

    override fun getIndexGoodsList(list: List<SearchResultBean>) {
        goodAdapter.setNewData(list)
    }

    override fun onGetCategorySuccess(list: List<ClassifyBean>) {

    }

    /**
     * The timer is cancelled so that onFinish does not touch the views after the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        timer.cancel()

    }

    /**
     * Status 0 shows the no-prize dialog. Status 1 shows the prize dialog, whose confirm opens
     * MyLotteryActivity. Any other status shows nothing.
     */
    override fun onLotterySuccess(bean: LotteryBean) {
        if (bean.status == 0) {
            //未中奖
            XPopup.Builder(context).asCustom(LotteryNoDialog(context!!)).show()
        } else if (bean.status == 1) {
            XPopup.Builder(context).asCustom(
                LotteryDialog(context!!, object : LotteryDialog.LotteryDialogDelegete {
                    override fun onConfirm() {
                        startActivity<MyLotteryActivity>()
                    }

                })
            ).show()

        }
    }

    /**
     * Delivered on the main thread because it changes views. Event codes other than
     * JPUSH_HOME_CODE are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onMessageEvent(event: Event) {
        when (event.code) {
            EventCode.JPUSH_HOME_CODE -> {
                ll_notice.visibility = View.VISIBLE
                // A JPUSH_HOME_CODE event must carry a JpushMessage in t, or this cast throws.
                val message = event.t as JpushMessage
                ImageLoader.loadImage(activity, iv_logo, message.imgUrl)
                tv_content.text = message.content + ">>"
                noticeItemId = message.id
                // Starts the countdown that hides the notice bar seven seconds later.
                timer.start()

            }
        }

    }

}
