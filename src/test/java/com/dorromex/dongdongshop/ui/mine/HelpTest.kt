/*
 * Opens the help centre, taps the fourth article and checks that the intent's url reaches
 * BannerWebActivity, both as the page title and as the WebView's last loaded url. It then checks
 * that the list's SmartRefreshLayout can start a new refresh after an offline one and after an
 * online one.
 */
package com.dorromex.dongdongshop.ui.mine

import android.support.v7.widget.RecyclerView
import android.webkit.WebView
import com.dorromex.dongdongshop.AppTest
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.ui.home.recommend.banner.BannerWebActivity
import com.dorromex.dongdongshop.ui.mine.help.HelpActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class HelpTest : AppTest() {

    @Test
    fun anArticleOfTheHelpCentreOpensInTheWebPage() {
        val help = start<HelpActivity>()
        waitFor("articles") { screen(help).containsAll(listOf("帮助中心", "如何下单", "如何提现")) }
        val list = help.findViewById<RecyclerView>(R.id.recycler_view)
        // Position 3 is the fourth row; the article id expected in the url below belongs to it.
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        val toArticle = nextStarted(help)!!
        assertEquals("https://shop.example/Apis/Article/article?article_id=24", toArticle.getStringExtra("url"))
        val article = Robolectric.buildActivity(BannerWebActivity::class.java, toArticle).setup().get()
        assertTrue(screen(article).contains("如何提现"))
        assertEquals(toArticle.getStringExtra("url"), shadowOf(article.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        val refresh = help.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // With no network the refresh must still start, and its failure must end it.
        offline { assertTrue(refresh.autoRefresh()) }
        // a refresh that has ended lets the next pull start another
        assertTrue(refresh.autoRefresh())
        // Polls until `autoRefresh` returns true again, which happens once the online refresh
        // started just above has finished.
        waitFor("the online refresh to end") { refresh.autoRefresh() }
    }
}
