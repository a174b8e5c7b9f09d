/*
 * Shows one points-redeemable item, lets the user pick a delivery option and a quantity, and
 * submits the exchange. The activity works as the View of an MVP pair: initView wires every click
 * handler and attaches the presenter, and initData asks it for the item details and the article
 * list. The presenter replies through the callbacks below, which fill the screen and store the
 * item in pointBean. The quantity, option and total-points handlers read pointBean, so their
 * limits and prices only make sense once getDataListSuccess has run. The presenter is detached in
 * onDestroy.
 */
package com.dorromex.dongdongshop.ui.association.associationpoint.commodity

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import cc.shinichi.library.ImagePreview
import com.bumptech.glide.Glide
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.home.recommend.ArticleBean
import com.dorromex.dongdongshop.util.ImageLoader
import com.dorromex.dongdongshop.util.utilcode.MaterialDialogUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.youth.banner.BannerConfig
import kotlinx.android.synthetic.main.activity_association_commodity.*
import kotlinx.android.synthetic.main.dialog_description.view.*

class AssociationCommodityActivity : BaseKActivity(), AssociationCommodityContract.View {
    override fun layoutId(): Int = R.layout.activity_association_commodity

    // Created lazily on first use, so the same instance serves initView, initData and onDestroy.
    val mPresenter by lazy { AssociationCommodityPresenter(this) }
    // Holds the item last delivered by getDataListSuccess; the quantity, total and buy handlers
    // all read it, so before the data arrives they work on a blank bean.
    var pointBean = AssociationCommodityBean()
    // Option code sent with the exchange, "0" or "1", set by the two option rows; it starts at
    // "0", matching the first row.
    var pointType = "0"
    // Chosen quantity, kept in the range 1 up to pointBean.goodsNum by the add and reduce
    // handlers.
    var num = 1
    override fun initView() {
        // Links the presenter to this view so its callbacks can reach the methods below.
        mPresenter.attachView(this)
        view_back.setOnClickListener { finish() }
        tv_toolbar_title.text = "积分兑换"

        // Each of these rows opens a different article page in the bottom sheet built by
        // showArticle.
        view_one_ten.setOnClickListener { showArticle("https://api.example/Apis/Article/article?article_id=2") }
        view_free_ship.setOnClickListener { showArticle("https://api.example/Apis/Article/article?article_id=3") }
        view_fast_send.setOnClickListener { showArticle("https://api.example/Apis/Article/article?article_id=4") }
        view_article.setOnClickListener { showArticle("https://api.example/Apis/Article/article?article_id=12") }

        // Picks the first option by swapping the two row icons; quantity and total are left as
        // they are.
        view_item7.setOnClickListener {
            iv_payment1.setImageResource(R.mipmap.commodity_dizhi_icon_defaulted)
            iv_payment2.setImageResource(R.mipmap.commodity_dizhi_icon_default)
            pointType = "0"
        }

        // Picks the second option and also resets the quantity to 1, so the total falls back to
        // one unit's points.
        view_item8.setOnClickListener {
            iv_payment1.setImageResource(R.mipmap.commodity_dizhi_icon_default)
            iv_payment2.setImageResource(R.mipmap.commodity_dizhi_icon_defaulted)
            pointType = "1"
            num = 1
            tv_commodity_num.text = num.toString()
            tv_price_all.text = pointBean.marketPoints.toInt().toString()
        }


        // Raises the quantity only while it is below stock and recomputes the total; with
        // marketPoints 50 and goodsNum 3, going from 2 to 3 shows 150, and the next tap only shows
        // the stock toast because 3 is not below 3.
        view_commodity_add.setOnClickListener {
            if (num < pointBean.goodsNum.toInt()) {
                tv_commodity_num.text = (++num).toString()
                tv_price_all.text = (pointBean.marketPoints.toInt() * num).toString()
            } else {
                ToastUtils.showShort("库存不足")
            }
        }
        // Lowers the quantity but never below 1; below that it only shows a toast, and the total
        // is recomputed as unit points times quantity.
        view_commodity_reduce.setOnClickListener {
            if (num > 1) {
                tv_commodity_num.text = (--num).toString()
                tv_price_all.text = (pointBean.marketPoints.toInt() * num).toString()
            } else {
                ToastUtils.showShort("至少兑换1件")
            }
        }

        // A buyStatus of 0 blocks the exchange with a toast; otherwise a confirm dialog sends the
        // club and item ids from the intent, the item fields, the chosen option and the quantity
        // to the presenter.
        view_buy_dialog.setOnClickListener {
            if (pointBean.buyStatus == 0) {
                ToastUtils.showShort("积分不足")
            } else {
                MaterialDialogUtils.showBasicDialog(this, "提示", "确认兑换")
                        .onPositive { _, _ ->
                            mPresenter.pointsExchange(intent.getStringExtra("club_id"), intent.getStringExtra("id"), pointBean.thumb, pointBean.goodsName, pointBean.marketPoints, pointType, num.toString())
                        }
                        .show()

            }
        }

    }

    // Builds a full-width dialog anchored to the bottom of the screen whose content is a web view
    // loading url; a fresh dialog and view are made on every call.
    private fun showArticle(url: String?) {
        val dialog = Dialog(this, R.style.MyDialog)
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.dialog_description,null)
        dialog.setCancelable(true)
        val window = dialog.window
        window?.setGravity(Gravity.BOTTOM)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            window?.setWindowAnimations(R.style.DialogAnimBottom)
        }
        window?.decorView?.setPadding(0, 0, 0, 0)
        val lp = window?.attributes
        lp?.width = android.view.WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = lp

        // Same web view settings as the detail view in getDataListSuccess: wide viewport scaled to
        // fit, JavaScript on, cache in the app cache directory, single-column layout.
        val settings = view.webView.settings
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.javaScriptEnabled = true
        settings.setAppCacheEnabled(true)
        settings.setAppCachePath(cacheDir.absolutePath)
        settings.blockNetworkImage = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        settings.defaultTextEncodingName = "utf-8"
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // A plain WebViewClient keeps link navigation inside this web view.
        view.webView.webViewClient = WebViewClient()
        view.webView.loadUrl(url)
        dialog.setContentView(view)

        // the dialog is shown only once the page has finished loading
        view.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (newProgress == 100) {
                    dialog.show()
                }
            }
        }
    }

    // Starts both loads; their results come back through getDataListSuccess and
    // getArticleListSuccess.
    override fun initData() {
        mPresenter.getDataList(intent.getStringExtra("club_id"), intent.getStringExtra("id"))
        mPresenter.getArticleList()
    }

    // Stores the item, then fills the banner, the text fields, the HTML description and the buy
    // button from it.
    override fun getDataListSuccess(associationPointBean: AssociationCommodityBean) {
        pointBean = associationPointBean
        // The image paths are kept in one list, used both by the banner and by the full-screen
        // preview that opens at the tapped banner position.
        val images = associationPointBean.images.map { it.path }
        banner.setDelayTime(3000)
                .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                .setImageLoader(object : com.youth.banner.loader.ImageLoader() {
                    override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
                        Glide.with(context).load(path).error(R.mipmap.bg_banner).into(imageView)
                    }
                })
                .setOnBannerListener { position ->
                    ImagePreview.getInstance().setContext(this@AssociationCommodityActivity).setIndex(position).setImageList(images).setEnableDragClose(true).setShowDownButton(false).start()
                }
                .setImages(images)
                .start()
        tv_price_text.text = associationPointBean.goodsName
        tv_goods_num.text = "库存" + associationPointBean.goodsNum + "件"
        tv_name.text = associationPointBean.summary
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.javaScriptEnabled = true
        webView.settings.setAppCacheEnabled(true)
        webView.settings.defaultTextEncodingName = "utf-8"
        webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webView.settings.setAppCachePath(cacheDir.absolutePath)
        webView.settings.blockNetworkImage = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        webView.webViewClient = WebViewClient()
        // The description is HTML text rather than a URL, so it is loaded as data with no base
        // URL.
        webView.loadDataWithBaseURL(null,associationPointBean.intro,"text/html","utf-8",null)
        // Shows the points for one unit, matching the starting quantity of 1.
        tv_price_all.text = "" + associationPointBean.marketPoints
        // The button colours and label follow the same buyStatus test that the buy click handler
        // uses.
        if (associationPointBean.buyStatus == 0) {
            view_buy_dialog.setBackgroundColor(ContextCompat.getColor(this, R.color.color_df))
            tv_buy_status.setTextColor(ContextCompat.getColor(this, R.color.color_99))
            tv_buy_status.text = "积分不足"
        } else {
            view_buy_dialog.setBackgroundColor(ContextCompat.getColor(this, R.color.color_main))
            tv_buy_status.setTextColor(ContextCompat.getColor(this, R.color.white))
            tv_buy_status.text = "立即兑换"

        }
    }

    // A failed detail load closes the screen, since the handlers depend on pointBean.
    override fun getDataListError() {
        finish()
    }

    // Closes the screen after a successful exchange.
    override fun pointsExchangeSuccess() {
        ToastUtils.showShort("兑换成功")
        finish()
    }

    // Fills the four article slots only when the list has at least four entries; with three or
    // fewer the slots are left untouched.
    override fun getArticleListSuccess(list: List<ArticleBean>) {
        if (list.size > 3) {
            textView1.text = list[0].title
            textView2.text = list[1].title
            textView3.text = list[2].title
            textView4.text = list[3].title

            ImageLoader.loadImage(this, imageView2, list[0].images)
            ImageLoader.loadImage(this, imageView3, list[1].images)
            ImageLoader.loadImage(this, imageView4, list[2].images)
            ImageLoader.loadImage(this, imageView5, list[3].images)
        }
    }

    // Detaching after super.onDestroy stops the presenter from calling back into this destroyed
    // view.
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
