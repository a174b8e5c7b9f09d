/*
 * Shows a product's detail page inside a WebView. A caller builds the fragment with getInstance.
 * Once the fragment's view exists, the caller passes an item id to setWebView, which configures
 * the WebView and loads that item's content. initView and lazyLoad do no work.
 */
package com.dorromex.dongdongshop.ui.home.commodity.detail

import android.os.Build
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKFragment

class CommodityDetailFragment : BaseKFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_commodity_detail
    }

    override fun initView() {

    }

    override fun lazyLoad() {

    }

    companion object {
        /**
         * Stores type in the arguments bundle under the key "type", so it survives fragment
         * recreation.
         */
        fun getInstance(type: Int): CommodityDetailFragment {
            val fragment = CommodityDetailFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Must run after the view is created and while attached to an activity; both are dereferenced
     * with !! and throw otherwise.
     */
    fun setWebView(id: String) {
        val webSettings = view!!.findViewById<WebView>(R.id.webView).settings
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.javaScriptEnabled = true
        webSettings.setAppCacheEnabled(true)
        webSettings.setAppCachePath(activity!!.cacheDir.absolutePath)
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.blockNetworkImage = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        view!!.findViewById<WebView>(R.id.webView).webViewClient = WebViewClient()
        view!!.findViewById<WebView>(R.id.webView).loadUrl("https://shop.example/Apis/ItemApi/getItemContent?item_id=" + id)
    }
}
