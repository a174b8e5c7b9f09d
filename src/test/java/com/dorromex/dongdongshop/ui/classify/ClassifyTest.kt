/*
 * Walks the category tab under Robolectric: it opens the tab, taps the second top-level category
 * and checks the sub-categories on each pager page. It then follows one sub-category into its
 * goods list and one good to the product screen. Each step polls with waitFor until the expected
 * texts appear. Each next screen is built from the Intent that the previous screen started.
 */
package com.dorromex.dongdongshop.ui.classify

import android.support.v4.view.ViewPager
import android.view.View
import com.dorromex.dongdongshop.AppTest
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.ui.classify.detail.ClassifyDetailActivity
import com.dorromex.dongdongshop.ui.classify.twoclassify.Indicator1Fragmend
import com.dorromex.dongdongshop.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric

class ClassifyTest : AppTest() {

    @Test
    fun categoryTreeLeadsDownToAGoodsList() {
        val main = start<MainActivity>()
        main.findViewById<View>(R.id.tab1).performClick()
        val classify = main.supportFragmentManager.fragments.first { it is ClassifyFragment }
        val tabs = classify.view!!.findViewById<View>(R.id.tablayout)
        waitFor("top categories") { texts(tabs) == listOf("服饰", "食品", "数码", "家居") }
        tap(tabs, "食品")
        // Tapping the second tab must move the pager to index 1, matching the tab order checked
        // above.
        assertEquals(1, classify.view!!.findViewById<ViewPager>(R.id.viewPage).currentItem)
        val pages = classify.childFragmentManager.fragments.filter { it is Indicator1Fragmend }.map { it.view!! }
        waitFor("sub-categories") {
            screen(main).isNotEmpty() && texts(pages[0]).containsAll(listOf("上衣", "T恤", "衬衫", "裤装", "牛仔裤")) &&
                    texts(pages[1]).containsAll(listOf("零食", "坚果", "饼干", "饮品", "茶叶"))
        }
        tap(pages[1], "饼干")
        // Robolectric only records started activities, so the goods list is built by hand from
        // this Intent.
        val intent = nextStarted(main)!!
        assertEquals("212", intent.getStringExtra("catId"))
        val list = Robolectric.buildActivity(ClassifyDetailActivity::class.java, intent).setup().get()
        waitFor("goods of 饼干") { screen(list).containsAll(listOf("饼干", "黄油曲奇饼干", "苏打饼干")) }
        // A good from a different sub-category must not leak into this list.
        assertFalse(screen(list).contains("每日坚果"))
        tap(list.window.decorView, "苏打饼干")
        assertEquals("113", nextStarted(list)!!.getStringExtra("itemId"))
    }
}
