/*
 * Shows the "about us" page: the screen sets its toolbar title, makes the back button close it,
 * configures the WebView, and then loads one fixed article page into it. layoutId supplies the
 * layout, initView does all of this setup, and initData is left empty.
 */
package com.dorromex.dongdongshop.ui.mine.setup.about

import android.os.Build
import android.webkit.WebSettings
import android.webkit.WebViewClient

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity

import kotlinx.android.synthetic.main.activity_about.*

class AboutActivity : BaseKActivity(){


    override fun layoutId(): Int {
        return R.layout.activity_about
    }

    override fun initView() {

        //返回
        view_back.setOnClickListener {
            finish()
        }
        tv_toolbar_title.text = "关于我们"

        var ws = webView.settings

        ws.useWideViewPort = true
        ws.loadWithOverviewMode = true
        ws.javaScriptEnabled = true
        ws.setAppCacheEnabled(true)

        ws.setDefaultTextEncodingName("utf-8")

        ws.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // The app cache is turned on above and stored in this activity's cache directory.
        ws.setAppCachePath(cacheDir.absolutePath)
        //设置允许加载图片
        ws.blockNetworkImage = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // the MIXED_CONTENT_ALWAYS_ALLOW is only available above api 21
            ws.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to an external browser.
        webView.webViewClient = WebViewClient()

        webView.loadUrl("https://shop.example/Apis/Article/article?article_id=5")

    }

    override fun initData() {

    }

}
