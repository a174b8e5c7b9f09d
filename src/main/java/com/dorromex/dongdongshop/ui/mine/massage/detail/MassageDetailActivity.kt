/*
 * Shows one message in a WebView. The toolbar title and the message id come from the launching
 * intent, the presenter fetches the detail, and getDataList renders its HTML content. The view is
 * attached to the presenter in initView and detached in onDestroy.
 */
package com.dorromex.dongdongshop.ui.mine.massage.detail

import android.os.Build
import android.webkit.WebSettings
import android.webkit.WebViewClient

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import kotlinx.android.synthetic.main.activity_massage_detail.*

class MassageDetailActivity : BaseKActivity(),MassageDetailContract.View {

    // Created lazily on first use, when the activity already exists to serve as its context.
    private val mPresenter : MassageDetailPresenter by lazy { MassageDetailPresenter(this) }

    override fun initView() {
        mPresenter.attachView(this)
        view_back.setOnClickListener { finish() }
        tv_toolbar_title.text = intent.getStringExtra("title")
    }

    override fun initData() {
        // The content extra carries the message id; the !! throws if the intent lacks it.
        mPresenter.getDataList(intent.getStringExtra("content")!!)
    }

    override fun getDataList(massageDetailBean: MassageDetailBean) {
        val settings = webView.settings
        //设置自适应屏幕，两者合用
        settings.useWideViewPort = true  //将图片调整到适合webview的大小
        settings.loadWithOverviewMode = true  // 缩放至屏幕的大小

        //支持javascript
        settings.javaScriptEnabled = true

        settings.setAppCacheEnabled(true)
        settings.defaultTextEncodingName = "utf-8"
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.setAppCachePath(cacheDir.absolutePath)
        settings.blockNetworkImage = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets a page load http resources alongside https ones; the setting exists only from
            // Lollipop on.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }

        webView.webViewClient = WebViewClient()
        // A null base URL loads the HTML as inline data, and the plain WebViewClient keeps clicked
        // links inside this WebView.
        webView.loadDataWithBaseURL(null, massageDetailBean.content, "text/html", "utf-8", null)
    }

    override fun layoutId(): Int {
        return R.layout.activity_massage_detail
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
