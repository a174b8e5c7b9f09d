/*
 * Shows the user service agreement as a web page inside a WebView, with a back button that
 * finishes the screen.
 */
package com.dorromex.dongdongshop.ui.login.agreement

import android.os.Build
import android.webkit.WebSettings
import android.webkit.WebViewClient
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import kotlinx.android.synthetic.main.activity_about.*

class AgreementActivity : BaseKActivity(){
    override fun initData() {
    }

    override fun layoutId(): Int = R.layout.activity_about

    override fun initView() {
        view_back.setOnClickListener { finish() }
        tv_toolbar_title.text = "开森时刻用户服务协议"

        val webSeting = webView.settings

        webSeting.useWideViewPort = true //将图片调整到适合webview的大小
        webSeting.loadWithOverviewMode = true // 缩放至屏幕的大小
        webSeting.javaScriptEnabled = true // 设置是否支持JavaScript
        webSeting.setAppCacheEnabled(true)// 启用H5本地缓存
        webSeting.defaultTextEncodingName = "utf-8"
        webSeting.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // The H5 cache enabled above is stored under the app's cache directory.
        webSeting.setAppCachePath(cacheDir.absolutePath)

        webSeting.blockNetworkImage = false

        // mixedContentMode exists only from API 21, so older devices keep their default handling
        // of HTTP content on HTTPS pages.
        if (Build.VERSION.SDK_INT >= 21) {
            webSeting.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }

        // A plain WebViewClient keeps followed links loading inside this WebView instead of
        // handing them to a browser.
        webView.webViewClient = WebViewClient()
        //加载链接
        webView.loadUrl("https://backend.example/Apis/Article/article?article_id=1")
    }
}
