/*
 * Checks the brand list and a brand's goods page. The list holds two brands, and the second opens
 * SpecialDetailActivity, which lists that brand's four goods and no others. A good opens
 * CommodityActivity with its id, and on both pages a refresh run offline must end so that another
 * can start.
 */
package com.dorromex.dongdongshop.ui.mine.special

import android.support.v7.widget.RecyclerView
import android.view.View
import com.dorromex.dongdongshop.AppTest
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.ui.home.commodity.CommodityActivity
import com.dorromex.dongdongshop.ui.mine.special.detail.SpecialDetailActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class SpecialTest : AppTest() {

    @Test
    fun aBrandOpensItsGoods() {
        val brands = start<SpecialActivity>()
        val list = brands.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("brands") { list.adapter!!.itemCount == 2 }
        screen(brands)
        // Adapter position 1 is the second brand, and the four goods checked next belong to it.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val intent = nextStarted(brands)!!
        assertEquals(SpecialDetailActivity::class.java.name, intent.component!!.className)
        val goods = Robolectric.buildActivity(SpecialDetailActivity::class.java, intent).setup().get()
        waitFor("brand goods") { screen(goods).containsAll(listOf("每日坚果", "黄油曲奇饼干", "每日果仁", "苏打饼干")) }
        assertFalse(screen(goods).contains("纯棉圆领T恤"))
        // Position 3 is the fourth good, which must carry item id 113.
        goods.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        val good = nextStarted(goods)!!
        assertEquals(CommodityActivity::class.java.name, good.component!!.className)
        assertEquals("113", good.getStringExtra("itemId"))
        for (page in listOf(brands, goods)) {
            val refresh = page.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            // autoRefresh returns true only when a refresh can start. The offline one must start,
            // and a second call returning true shows the failed one was finished.
            offline { assertTrue(refresh.autoRefresh()) }
            assertTrue("the failed refresh has ended", refresh.autoRefresh())
        }
    }
}
