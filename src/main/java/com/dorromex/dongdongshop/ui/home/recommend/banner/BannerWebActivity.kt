/*
 * Shows a web page whose toolbar title and address come from the starting intent's "title" and
 * "url" extras. A back button closes the activity. initView fills the toolbar, and initData
 * configures the WebView and loads the page.
 */
package com.dorromex.dongdongshop.ui.home.recommend.banner

import android.os.Build
import android.webkit.WebSettings
import android.webkit.WebViewClient
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import kotlinx.android.synthetic.main.activity_recommend_banner_web.*

class BannerWebActivity : BaseKActivity() {

    override fun layoutId(): Int =R.layout.activity_recommend_banner_web

    override fun initView() {
        view_back.setOnClickListener {

            finish()
        }

        // getStringExtra returns null when the extra is missing, which leaves the title blank.
        tv_toolbar_title.text = intent.getStringExtra("title")
    }

    override fun initData() {
        val settings = webView.settings
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.javaScriptEnabled = true
        settings.setAppCacheEnabled(true)
        settings.defaultTextEncodingName = "utf-8"
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.setAppCachePath(cacheDir.absolutePath)
        settings.blockNetworkImage = false
        // mixedContentMode only exists from Lollipop on, hence the version check. The setting lets
        // an HTTPS page load HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to an external browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("url"))
    }


}
