/*
 * Shows one commodity's detail page: an image banner, prices, name, sales count, a preview of
 * evaluations, a sale countdown and the item's web description, plus bottom dialogs for article
 * pages and a dialog listing clubs. initView must run first, since it attaches the presenter,
 * builds the evaluation adapter and the club dialog, and gives the timer a placeholder. The host
 * activity then passes the item to setInitData. The presenter reports back through the View
 * callbacks: the article list after lazyLoad, and the order-alert slots after a club item is
 * tapped. onDestroy detaches the presenter and cancels whichever timer is current.
 */
package com.dorromex.dongdongshop.ui.home.commodity.commodity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView

import cc.shinichi.library.ImagePreview

import com.bumptech.glide.Glide
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKFragment
import com.dorromex.dongdongshop.ui.home.commodity.CommodityActivity
import com.dorromex.dongdongshop.ui.home.commodity.CommodityBean
import com.dorromex.dongdongshop.ui.home.commodity.evaluate.CommodityEvaluateAdapter
import com.dorromex.dongdongshop.ui.home.recommend.ArticleBean
import com.dorromex.dongdongshop.util.ImageLoader
import com.dorromex.dongdongshop.util.utilcode.ScreenUtils
import com.dorromex.dongdongshop.util.utilcode.SizeUtils
import com.dorromex.dongdongshop.util.utilcode.TimeUtils
import com.dorromex.dongdongshop.widget.SimpleDividerItemDecoration
import com.youth.banner.BannerConfig

import kotlinx.android.synthetic.main.fragment_commodity.*

class CommodityFragment : BaseKFragment() , CommodityContract.View {

    companion object {
        /**
         * Stores type in the arguments Bundle under the key "type", so the value is kept when the
         * system recreates the fragment.
         */
        fun getInstance(type: Int): CommodityFragment {
            val fragment = CommodityFragment()
            val args = Bundle()
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    // Built on first access, which is the attachView call in initView, using the host activity.
    internal val mPresenter: CommodityPresenter by lazy { CommodityPresenter(activity) }
    override fun getLayoutId(): Int {
        return R.layout.fragment_commodity
    }

    // Club list dialog, created once in initDialog; the spell button cancels it before handing off
    // to the activity.
    internal lateinit var dialog: Dialog

    // Rebuilt on every club item tap, so it always refers to the most recently opened spell
    // dialog.
    internal lateinit var  dialogSpell : Dialog
    private lateinit var adapter: CommodityEvaluateAdapter


    private lateinit var clubAdapter: ClubListAdapter
    // Milliseconds left until the item's expiry time, computed in setInitData.
    private var goodsTime : Long = 0

    // lateinit, but initView always assigns a placeholder, so onDestroy can cancel it even if
    // setInitData never started a countdown.
    private lateinit var timer : CountDownTimer

    private var clubData = ArrayList<ClubBean>()

    override fun initView() {
        mPresenter.attachView(this)
        // ORing the flag keeps the paint's existing flags and adds the strike-through for the old
        // price.
        tv_price_old.paint.flags = tv_price_old.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        // The countdown group stays hidden until setInitData finds a future expiry time.
        group.visibility = GONE
        adapter = CommodityEvaluateAdapter()
        recycler_view.layoutManager = LinearLayoutManager(activity)
        recycler_view.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        recycler_view.adapter = adapter
        initDialog()
        view_one_ten.setOnClickListener {
            showArticle("https://shop.example/Apis/Article/article?article_id=2")
        }
        view_free_ship.setOnClickListener {
            showArticle("https://shop.example/Apis/Article/article?article_id=3")
        }
        view_fast_send.setOnClickListener {
            showArticle("https://shop.example/Apis/Article/article?article_id=4")
        }
        view_article.setOnClickListener {
            showArticle("https://shop.example/Apis/Article/article?article_id=12")
        }

        // Both views open the evaluation page through the host, so the host activity must be a
        // CommodityActivity or the cast throws.
        view6.setOnClickListener {
            (activity as CommodityActivity).showEvaluate()
        }

        view_check_all.setOnClickListener {
            (activity as CommodityActivity).showEvaluate()
        }



        // Zero-length placeholder with empty callbacks; setInitData replaces it when a countdown
        // is needed.
        timer = object : CountDownTimer(0, 1000) {
            override fun onFinish() {
            }

            override fun onTick(millisUntilFinished: Long) {
            }
        }

    }


    // Builds a new bottom-anchored dialog on each call and loads the page into its WebView. The
    // dialog is shown from onProgressChanged, not here, so it appears only once loading reports
    // 100 and never appears if it does not.
    private fun showArticle(url: String) {

        val dialog = Dialog(activity, R.style.MyDialog)
        val inflater = LayoutInflater.from(activity)
        val view = inflater.inflate(R.layout.dialog_description, null)
        dialog.setCancelable(true)
        val win = dialog.window
        win?.setGravity(Gravity.BOTTOM)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            win?.setWindowAnimations(R.style.DialogAnimBottom)
        }

        // With zero decor padding and MATCH_PARENT width, the dialog spans the full screen width;
        // its height follows the content.
        win?.decorView?.setPadding(0, 0, 0, 0)
        val params = win?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        win?.attributes = params

        val webView = view.findViewById<WebView>(R.id.web)
        val mWebSettings = webView.settings

        mWebSettings.useWideViewPort = true
        mWebSettings.loadWithOverviewMode = true
        mWebSettings.javaScriptEnabled = true
        mWebSettings.setAppCacheEnabled(true)
        mWebSettings.defaultTextEncodingName = "utf-8"

        mWebSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

        mWebSettings.setAppCachePath(activity.cacheDir.absolutePath)
        mWebSettings.blockNetworkImage = false

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }

        webView.webViewClient = WebViewClient()
        webView.loadUrl(url)
        dialog.setContentView(view)

        // show the dialog only once the page has fully loaded
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)

                if (newProgress == 100)
                    dialog.show()
            }
        }
    }

    // Builds the club list dialog but does not show it. A child-view tap on a club row builds a
    // separate spell dialog for that club's id.
    private fun initDialog() {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_list, null)

        val builder = AlertDialog.Builder(activity)

        clubAdapter = ClubListAdapter()
        clubAdapter.setOnItemChildClickListener { adapter, view, i ->

            val bean = adapter.getItem(i) as ClubBean
            val v = LayoutInflater.from(activity).inflate(R.layout.dialog_spell, null)
            val b = AlertDialog.Builder(activity)
            b.setView(v)
            dialogSpell = b.create()

            val btn = v.findViewById<Button>(R.id.btn_spell)
            btn.setOnClickListener {
                // Both dialogs are cancelled before the activity takes over, so neither stays on
                // screen behind the next step.
                if (dialog.isShowing)
                    dialog.cancel()
                if (dialogSpell.isShowing)
                    dialogSpell.cancel()

                (activity as CommodityActivity).showDialogClub(bean.id)
            }

            val recyclerSpell = v.findViewById<RecyclerView>(R.id.recycler)

            // Assigned before the request below, so clubOrderAlertSuccess fills the adapter that
            // belongs to the dialog now being shown.
            adapterSpell = OrderAlertAdapter()
            val manager = LinearLayoutManager(activity)
            manager.orientation = LinearLayoutManager.HORIZONTAL
            recyclerSpell.layoutManager = manager
            recyclerSpell.adapter = adapterSpell
            // The result comes back through clubOrderAlertSuccess.
            mPresenter.clubOrderAlert(bean.id)

            dialogSpell.show()
        }
        val close = view.findViewById<View>(R.id.view_close)
        close.setOnClickListener { dialog.cancel() }
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.addItemDecoration(SimpleDividerItemDecoration(activity, SizeUtils.dp2px(1f)))
        recyclerView.adapter = clubAdapter
        builder.setView(view)
        dialog = builder.create()
    }

    // The result comes back through getArticleListSuccess.
    override fun lazyLoad() {
        mPresenter.getArticleList()
    }

    // A clubOrderAlertSuccess call that arrives before any club tap would throw
    // UninitializedPropertyAccessException.
    internal lateinit var adapterSpell : OrderAlertAdapter
    // Pads the member list to the group size with placeholder slots of type 1. For example, count
    // "3" with one member gives three items: the member and two placeholders. A list already at or
    // above count is passed on unchanged, not trimmed. count is parsed with toInt, so a
    // non-numeric value throws.
    override fun clubOrderAlertSuccess(orderAlertBean: OrderAlertBean) {
        val data = ArrayList<OrderAlertBean.ChildUid>()
        data.addAll(orderAlertBean.childUids)
        // pad with empty slots up to the required group size
        if (orderAlertBean.childUids.size < orderAlertBean.count.toInt() ){

            while (data.size < orderAlertBean.count.toInt()) {
                val uid = OrderAlertBean.ChildUid()
                uid.type = 1
                data.add(uid)
            }
        }
        adapterSpell.setNewData(data)
    }

    override fun getClubOrderListSuccess(list: List<ClubBean>) {
    }

    override fun getArticleListSuccess(list: List<ArticleBean>) {
        // Needs at least four articles; with fewer, the views keep their layout defaults, and any
        // articles past the fourth are ignored.
        if (list.size > 3) {
            textView1.text = list[0].title
            textView2.text = list[1].title
            textView3.text = list[2].title
            textView4.text = list[3].title

            ImageLoader.loadImage(activity, imageView2, list[0].images)
            ImageLoader.loadImage(activity, imageView3, list[1].images)
            ImageLoader.loadImage(activity, imageView4, list[2].images)
            ImageLoader.loadImage(activity, imageView5, list[3].images)
        }
    }

    // Auto-play runs only while the fragment is started and is stopped again in onStop.
    override fun onStart() {
        super.onStart()
        banner.startAutoPlay()
    }

    override fun onStop() {
        super.onStop()
        banner.stopAutoPlay()
    }

    @SuppressLint("SimpleDateFormat")
    fun setInitData(commodityBean: CommodityBean) {


        // The same path list feeds both the banner and the preview, so the tapped banner index i
        // opens the matching image.
        val listImage = ArrayList<String>()
        for (str in commodityBean.images) {
            listImage.add(str.path)
        }
        banner.setDelayTime(3000)
                .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                .setImageLoader(object : com.youth.banner.loader.ImageLoader() {
                    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                        Glide.with(context)
                                .load(path)
                                .error(R.mipmap.bg_banner)
                                .into(imageView)
                    }
                })
                .setOnBannerListener { i ->
                    ImagePreview
                            .getInstance()
                            .setContext(context!!)
                            .setIndex(i)
                            .setImageList(listImage)
                            .setEnableDragClose(true)
                            .setShowDownButton(false)
                            .start()
                }.setImages(listImage)
                .start()

        // Setting the height to the screen width makes the banner square.
        val width = ScreenUtils.getScreenWidth()
        val layoutParams = banner.layoutParams
        layoutParams.height = width
        banner.layoutParams = layoutParams

        Log.e("tenda","width:$width")
        // An expireTime of "0" means no countdown. Any other value is read as seconds and compared
        // in milliseconds with the current time.
        if (commodityBean.expireTime == "0"){

            group.visibility = GONE
        }else {

            if (commodityBean.expireTime.toLong() * 1000 > TimeUtils.getNowMills()){

                // For example, an expiry 1000 s ahead gives goodsTime = 1,000,000 ms, ticking once
                // per second.
                goodsTime = (commodityBean.expireTime.toLong() )*1000 - TimeUtils.getNowMills()
                //设置de时间单位为毫秒,第一个参数是总时间，第二个参数是间隔时间

                val unitLen = intArrayOf(86400000, 3600000, 60000, 1000)
                timer = object : CountDownTimer(goodsTime, 1000) {
                    //每隔countDownInterval毫秒会回调一次onTick()方法
                    override fun onTick(millisUntilFinished: Long) {

                        // Each unit is the remainder after the larger units are removed. For
                        // example, 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second.
                        val day = millisUntilFinished / unitLen[0]
                        val hour = (millisUntilFinished - day * unitLen[0]) / unitLen[1]
                        val minute = (millisUntilFinished - day * unitLen[0] - hour * unitLen[1]) / unitLen[2]
                        val second = (millisUntilFinished - day * unitLen[0] - hour * unitLen[1] - minute * unitLen[2]) / unitLen[3]

                        // Each field is padded to two digits: 0 shows "00", 1 to 9 get a leading
                        // zero, and larger values are shown as they are, so 100 or more days shows
                        // three digits.
                        if (day == 0L) {
                            tv_view_date.setText("00")
                        } else {
                            if (day < 10) {
                                tv_view_date.text = "0$day"
                            } else {
                                tv_view_date.setText(day.toString())
                            }
                        }
                        if (hour == 0L) {
                            tv_hour.setText("00")
                        } else {
                            if (hour < 10) {
                                tv_hour.text = "0$hour"
                            } else {
                                tv_hour.setText(hour.toString())
                            }
                        }
                        if (minute == 0L) {
                            tv_minutes.setText("00")
                        } else {
                            if (minute < 10) {
                                tv_minutes.text = "0$minute"
                            } else {
                                tv_minutes.setText(minute.toString())
                            }
                        }
                        if (second == 0L) {
                            tv_second.setText("00")
                        } else {
                            if (second < 10) {
                                tv_second.text = "0$second"
                            } else {
                                tv_second.setText(second.toString())
                            }
                        }

                    }

                    // The countdown group is hidden once the time runs out.
                    override fun onFinish() {
                        group.visibility = View.GONE
                    }
                }
                timer.start()
                // The group is shown only after the timer starts, so it never shows stale digits
                // from the layout.
                group.visibility = VISIBLE
            } else {
                group.visibility = View.GONE
            }
        }

        tv_price.text = commodityBean.mprice
        tv_price_old.text = "¥" + commodityBean.price
        tv_name.text = commodityBean.name
        tv_club_num.text = "销量:"+commodityBean.sales_num
        // Replaces the evaluation preview with the comments carried on the item.
        adapter.setNewData(commodityBean.comment)
        tv_comment_total.text = "查看全部${commodityBean.commentTotal}条评价 >"

        // Configures the detail WebView; unlike the article dialog, it uses
        // MIXED_CONTENT_NEVER_ALLOW.
        val mWebSettings = webView.settings
        mWebSettings.useWideViewPort = true
        mWebSettings.loadWithOverviewMode = true
        mWebSettings.javaScriptEnabled = true
        mWebSettings.setAppCacheEnabled(true)
        mWebSettings.defaultTextEncodingName = "utf-8"

        mWebSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

        mWebSettings.setAppCachePath(activity.cacheDir.absolutePath)
        mWebSettings.blockNetworkImage = false

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }

        webView.webViewClient = WebViewClient()
        // The item id is appended as the item_id query value.
        webView.loadUrl("https://shop.example/Apis/ItemApi/getItemContent?item_id" +
                "=" + commodityBean.id)
    }

    // An empty selection shows the prompt text; otherwise the selection follows a fixed prefix.
    fun setSpse(str: String) {
        if (str.isEmpty()) {
            tv_spse.text = "选择规格参数"
        } else {
            tv_spse.text = "已选  $str"
        }
    }

    // Cancels the current timer so onTick and onFinish stop touching views after the fragment is
    // destroyed.
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        timer.cancel()
    }
}
