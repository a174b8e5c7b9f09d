/*
 * Covers the club ranking screen and the user ranking fragment. open builds RankingActivity with
 * type, club_id and status extras, leader reads the top entry's points from one of its three
 * RankingFragment tabs, and confirm answers the dialog a click opened. The tests claim yesterday's
 * reward as a top-ranked club, check the refusals for clubs under review, rejected or outside the
 * top ten, and check that RankingMFragment's tabs follow its pager.
 */
package com.dorromex.dongdongshop.ui.ranking

import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.dorromex.dongdongshop.AppTest
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.ui.association.ranking.RankingActivity
import com.dorromex.dongdongshop.ui.association.ranking.RankingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class RankingTest : AppTest() {

    /**
     * In these tests type 1 shows the claim button and type 3 hides it. status is the club's
     * review state: 0 under review, 2 rejected and 1 passed.
     */
    private fun open(type: Int, clubId: String, status: String): RankingActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), RankingActivity::class.java)
                .putExtra("type", type).putExtra("club_id", clubId).putExtra("status", status)
        return Robolectric.buildActivity(RankingActivity::class.java, intent).setup().get()
    }

    /** The points of the first club on the tab of [period] (0 today, 1 yesterday, 2 total). */
    private fun leader(ranking: RankingActivity, period: Int): String {
        screen(ranking)
        // Relies on the fragment manager listing the three RankingFragments in tab order, so
        // period indexes into it directly.
        val tab = ranking.supportFragmentManager.fragments.filterIsInstance<RankingFragment>()[period]
        return tab.view!!.findViewById<TextView>(R.id.tv_ranking1_num).text.toString()
    }

    private fun confirm(text: String) {
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals(text, dialog.contentView!!.text.toString())
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
    }

    @Test
    fun ownerClaimsYesterdaysRewardOfTheClubRanking() {
        signIn()
        val ranking = open(1, "1", "1")
        // Each tab fills in after loading, so all three must end in 积分 before any value is read.
        waitFor("the three tabs") { (0..2).all { leader(ranking, it).endsWith("积分") } }
        assertEquals("200积分", leader(ranking, 1))
        // The points before the claim: for example, 350 means the reopened screen must show 450积分.
        val today = leader(ranking, 0).removeSuffix("积分").toInt()
        ranking.findViewById<View>(R.id.tv_yesterday).performClick()
        ranking.findViewById<View>(R.id.view_get_point).performClick()
        confirm("您的社团昨日排名第1名，奖励积分100，请在中午12点之前领取奖励！")
        waitForToast("领取成功")
        // The same dialog opens again, but the second claim is refused as already taken.
        ranking.findViewById<View>(R.id.view_get_point).performClick()
        confirm("您的社团昨日排名第1名，奖励积分100，请在中午12点之前领取奖励！")
        waitForToast("今日奖励已领取")

        val again = open(1, "1", "1")
        waitFor("today's points with the reward") { leader(again, 0) == "${today + 100}积分" }
    }

    @Test
    fun aClubUnderReviewRejectedOrOutOfTheTopTenClaimsNothing() {
        signIn()
        for ((status, toast) in listOf("0" to "社团审核中，请稍后尝试", "2" to "社团审核未通过")) {
            // Status alone decides here: the click toasts without any dialog being confirmed.
            open(1, "1", status).findViewById<View>(R.id.view_get_point).performClick()
            waitForToast(toast)
        }
        // Club 9, with a passed review, is outside yesterday's top ten. Yesterday's tab must load
        // first so the click can be judged on it.
        val outside = open(1, "9", "1")
        waitFor("yesterday's ranking") { leader(outside, 1).endsWith("积分") }
        outside.findViewById<View>(R.id.view_get_point).performClick()
        waitForToast("您的社团昨日排名没有进入前十名，请再接再厉！")
        // Type 3 with empty ids hides the claim button altogether.
        assertEquals(View.GONE, open(3, "", "").findViewById<View>(R.id.view_get_point).visibility)
    }

    @Test
    fun theUserRankingShowsTheBiggestSpendersWhereAHostHoldsIt() {
        signIn()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A plain FragmentActivity hosts the fragment, and commitNow adds it at once so its views
        // can be searched.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, RankingMFragment()).commitNow()
        waitFor("the total ranking") { screen(host).contains("开森小店长") }
        assertTrue(screen(host).any { it.startsWith("+") })

        // Pages 0 今日, 1 昨日, 2 总榜: the tab of the page shown, and only it, is selected.
        val tabs = listOf(R.id.tv_today, R.id.tv_yesterday, R.id.tv_all)
        // A tab counts as selected when its background came from one of the three _s drawables,
        // and shown lists the tabs so marked.
        val selected = setOf(R.drawable.bg_ring_ranking_left_s, R.drawable.bg_ring_ranking_center_s, R.drawable.bg_ring_ranking_right_s)
        fun shown() = tabs.filter { shadowOf(host.findViewById<View>(it).background).createdFromResId in selected }
        // The fragment opens on yesterday, page 1.
        assertEquals(listOf(R.id.tv_yesterday), shown())
        // Going to all, then today, then back to yesterday checks that each click moves the pager
        // and leaves exactly that one tab selected.
        for (tab in listOf(R.id.tv_all, R.id.tv_today, R.id.tv_yesterday)) {
            host.findViewById<View>(tab).performClick()
            assertEquals(tabs.indexOf(tab), host.findViewById<ViewPager>(R.id.viewPage).currentItem)
            assertEquals(listOf(tab), shown())
        }
    }
}
