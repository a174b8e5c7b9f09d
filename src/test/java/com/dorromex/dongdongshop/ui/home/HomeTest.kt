/*
 * Drives the home screen and the screens it leads to under Robolectric: the recommend feed with
 * paging and refresh, the category pages, sign-in gating, the daily lottery, the sign-in calendar,
 * search history and the category landing screen. Screens are not launched by Robolectric, so each
 * test reads the Intent a screen started and builds the target activity from it. The private
 * helpers reach nested fragments, count RecyclerView rows and read the calendar's drawing. Most
 * checks poll with waitFor until texts appear. The tests that need a signed-in user begin with
 * newUsersHome.
 */
package com.dorromex.dongdongshop.ui.home

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.dorromex.dongdongshop.AppTest
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.ui.association.associationtask.signcalendar.ColorfulMonthView
import com.dorromex.dongdongshop.ui.association.associationtask.signcalendar.SignCalendarActivity
import com.dorromex.dongdongshop.ui.classify.ClassifyFragment
import com.dorromex.dongdongshop.ui.classify.twoclassify.CatBean
import com.dorromex.dongdongshop.ui.home.commodity.CommodityActivity
import com.dorromex.dongdongshop.ui.home.recommend.RecommendFragmend
import com.dorromex.dongdongshop.ui.home.search.SearchActivity
import com.dorromex.dongdongshop.ui.home.search.result.SearchResultActivity
import com.dorromex.dongdongshop.ui.home.twoclassify.TwoClassityActivity
import com.dorromex.dongdongshop.ui.home.twoclassify.TwoClassityFragmend
import com.dorromex.dongdongshop.ui.home.twoclassify.ersort.ErSortActivity
import com.dorromex.dongdongshop.ui.login.account.AccountLoginActivity
import com.dorromex.dongdongshop.ui.main.MainActivity
import com.dorromex.dongdongshop.ui.mine.myaddress.MyAddressActivity
import com.dorromex.dongdongshop.ui.mine.mylotter.MyLotteryActivity
import com.dorromex.dongdongshop.util.LoginUtils
import com.dorromex.dongdongshop.widget.XErSortPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.LocalDate

class HomeTest : AppTest() {

    /**
     * Checks that the Intent targets T before building it, so a wrong target fails here with a
     * clear message. A null intent or component fails on the !! instead.
     */
    private inline fun <reified T : Activity> open(intent: Intent?): T {
        assertEquals(T::class.java.name, intent!!.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    /** The home screen of a new user, with the screens its registration started dropped. */
    private fun newUsersHome(): MainActivity {
        newUser()
        val main = start<MainActivity>()
        // Drains every Intent already started, so later nextStarted calls see only what the test
        // itself triggers.
        while (nextStarted(main) != null) Unit
        return main
    }

    /**
     * Takes the first fragment of type T; it throws NoSuchElementException if none is attached.
     */
    private inline fun <reified T : Fragment> fragment(fragments: List<Fragment>) = fragments.first { it is T } as T

    /**
     * The recommend feed sits inside the home fragment's child fragment manager, not the
     * activity's manager, so it is reached in two steps.
     */
    private fun feed(main: MainActivity) = fragment<RecommendFragmend>(fragment<HomeFragment>(main.supportFragmentManager.fragments).childFragmentManager.fragments)

    /**
     * Throws ClassCastException if the view is not a RecyclerView, and throws on the !! if no
     * adapter is set.
     */
    private fun count(view: View) = (view as RecyclerView).adapter!!.itemCount

    @Test
    fun homeFeedPagesRefreshesAndOpensGoodsAndCategories() {
        val main = start<MainActivity>()
        waitFor("home feed") { screen(main).contains("纯棉圆领T恤") }
        val feed = feed(main).view!!
        val goods = feed.findViewById<View>(R.id.recycler_view)
        // The first page holds 10 goods. The second page adds 5 more (15 in all), and refresh
        // resets the list back to 10.
        waitFor("page 1") { count(goods) == 10 }
        waitFor("hot goods") { count(feed.findViewById(R.id.recycler_view_1)) > 0 }
        assertEquals(listOf("服饰", "食品", "数码", "家居", "天天抽奖", "签到领现金"), texts(feed.findViewById(R.id.recycler_title)))

        val refresh = feed.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        assertTrue(refresh.autoLoadMore())
        waitFor("page 2") { count(goods) == 15 }
        // autoLoadMore returns false once a page came back short: 5 goods is under 10, so no third
        // load starts.
        assertFalse("a page under 10 goods is the last", refresh.autoLoadMore())
        assertTrue(refresh.autoRefresh())
        waitFor("page 1 again") { count(goods) == 10 }

        screen(main)
        tap(goods, "修身牛仔裤")
        val good = nextStarted(main)!!
        assertEquals(CommodityActivity::class.java.name, good.component!!.className)
        assertEquals("103", good.getStringExtra("itemId"))
        // Tapping the second category entry starts the landing screen with catId "2" and the
        // entry's own text as its title.
        tap(feed.findViewById(R.id.recycler_title), "食品")
        val landing = nextStarted(main)!!
        assertEquals(TwoClassityActivity::class.java.name, landing.component!!.className)
        assertEquals("2", landing.getStringExtra("catId"))
        assertEquals("食品", landing.getStringExtra("title"))
    }

    @Test
    fun homeCategoryPageShowsItsSubCategoriesAndGoods() {
        val main = start<MainActivity>()
        val home = fragment<HomeFragment>(main.supportFragmentManager.fragments)
        waitFor("category pages") { texts(home.view!!.findViewById(R.id.tablayout)).containsAll(listOf("推荐", "服饰", "食品")) }
        // Setting the pager directly to index 1 shows the first category page, since index 0 is
        // the recommend page.
        home.view!!.findViewById<ViewPager>(R.id.viewPage).currentItem = 1
        val page = fragment<TwoClassityFragmend>(home.childFragmentManager.fragments).view!!
        waitFor("服饰 page") { screen(main).isNotEmpty() && texts(page).containsAll(listOf("上衣", "裤装", "纯棉圆领T恤", "修身牛仔裤")) }
        assertFalse(texts(page).contains("每日坚果"))
        // The original price must be drawn struck through with anti-aliasing, so both paint flags
        // are checked.
        val struck = (findShown(page, "¥89.00") as TextView).paint
        assertTrue(struck.isStrikeThruText && struck.isAntiAlias)
        tap(page.findViewById(R.id.recycler_title), "裤装")
        val sort = nextStarted(main)!!
        assertEquals(ErSortActivity::class.java.name, sort.component!!.className)
        // The sub-category tap passes the whole CatBean as a Serializable extra. Its first child's
        // id is checked to show which sub-category it is.
        assertEquals("121", (sort.getSerializableExtra("categoryBean") as CatBean).child[0].id)
    }

    @Test
    fun gatedHomeEntriesAskForSignIn() {
        val main = start<MainActivity>()
        val feed = feed(main).view!!
        waitFor("entries") { texts(feed.findViewById(R.id.recycler_title)).contains("签到领现金") }
        // Three ways in, each held as a lambda so one loop can run them: the iv_commodity button
        // and two title entries.
        val entries = listOf<() -> Unit>({ feed.findViewById<View>(R.id.iv_commodity).performClick() },
                { tap(feed.findViewById(R.id.recycler_title), "签到领现金") }, { tap(feed.findViewById(R.id.recycler_title), "天天抽奖") })
        for (entry in entries) {
            // Reset before each entry, so the toast checked belongs to that entry and not to the
            // one before.
            ShadowToast.reset()
            entry()
            assertEquals(AccountLoginActivity::class.java.name, nextStarted(main)!!.component!!.className)
            assertEquals("请先登录账号", ShadowToast.getTextOfLatestToast())
        }
    }

    /** Gives the signed-in user an address, as the address screen would. */
    private fun addAddress(street: String) {
        // Form fields for the address call; is_default "1" makes this the default address, so the
        // picker shows it.
        val form = mapOf("token" to LoginUtils.getToken(), "id" to "", "name" to "李四", "mobile" to "13900001111",
                "province" to "440000", "city" to "440100", "district" to "440106", "address" to street, "is_default" to "1")
        val http = URL("https://api.example/Apis/Member/addEditAddress").openConnection() as HttpURLConnection
        // With doOutput set, HttpURLConnection sends a POST; the body is the URL-encoded form.
        http.doOutput = true
        http.outputStream.write(form.entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }.toByteArray())
        // Success is judged only by the response text containing a code of 1.
        assertTrue(http.inputStream.reader().readText().contains("\"code\":1"))
    }

    @Test
    fun dailyLotteryWinsOnceAndThePrizeIsClaimedWithAnAddress() {
        val main = newUsersHome()
        addAddress("体育西路8号")
        val entries = feed(main).view!!.findViewById<View>(R.id.recycler_title)
        waitFor("entries") { screen(main).contains("天天抽奖") }
        tap(entries, "天天抽奖")
        // The first draw of a new user wins; the second draw (further down) must show the no-win
        // dialog.
        waitFor("win dialog") { screen(main).contains("恭喜您，中奖啦，立即前往去领奖吧？") }
        tap(main.window.decorView, "确定")
        assertFalse(screen(main).contains("中奖啦"))
        val prizes = open<MyLotteryActivity>(nextStarted(main))
        waitFor("prize") { screen(prizes).contains("领取") }

        tap(prizes.findViewById(R.id.recycler_view), "领取")
        val picker = open<MyAddressActivity>(nextStarted(prizes))
        waitFor("addresses") { screen(picker).any { it.contains("体育西路8号") } }
        tap(picker.findViewById(R.id.recycler_view), "李四")
        waitForToast("领取成功，奖品将尽快发出")
        // screen returns separate texts and contains matches whole texts, so a "领取" button is gone
        // even though "已领取" contains it.
        waitFor("claimed") { screen(prizes).contains("已领取") && !screen(prizes).contains("领取") }

        tap(entries, "天天抽奖")
        waitFor("no-win dialog") { screen(main).contains("本次未中奖，明天再来试试吧") }
        tap(main.window.decorView, "知道了")
        assertFalse(screen(main).contains("本次未中奖，明天再来试试吧"))
    }

    /** The day numbers the calendar's month view draws in the signed-day colour. */
    private fun markedDays(calendar: ViewGroup): List<String> {
        // Collects texts drawn in color_main; texts in any other colour are ignored.
        val marked = ArrayList<String>()
        val color = ContextCompat.getColor(calendar.context, R.color.color_main)
        (0 until calendar.childCount).map { calendar.getChildAt(it) }.first { it is ColorfulMonthView }.draw(object : Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                if (paint.color == color) marked.add(text)
            }
        })
        return marked
    }

    @Test
    fun dailySignInMarksTodayOnTheCalendar() {
        val main = newUsersHome()
        waitFor("entries") { screen(main).contains("签到领现金") }
        tap(feed(main).view!!.findViewById(R.id.recycler_title), "签到领现金")
        val sign = open<SignCalendarActivity>(nextStarted(main))
        waitFor("sign list") { screen(sign).contains("立即签到") }
        val calendar = sign.findViewById<ViewGroup>(R.id.calendarView)
        assertEquals(emptyList<String>(), markedDays(calendar))

        sign.findViewById<View>(R.id.tv_qiandao).performClick()
        waitForToast("签到成功")
        waitFor("signed") { screen(sign).contains("已签到") }
        assertTrue(screen(sign).contains("累积获得0.50元"))
        // Taken from the test's clock, so the marked day agrees with the app's own date.
        val today = LocalDate.now()
        assertEquals(listOf(today.dayOfMonth.toString()), markedDays(calendar))

        // Going to the previous month shows its month number and no marks. Going right twice then
        // shows next month, and going left once returns to this month with today marked again.
        sign.findViewById<View>(R.id.view_lefe).performClick()
        assertTrue(screen(sign).contains(today.minusMonths(1).monthValue.toString()))
        assertEquals(emptyList<String>(), markedDays(calendar))
        sign.findViewById<View>(R.id.view_right).performClick()
        sign.findViewById<View>(R.id.view_right).performClick()
        assertTrue(screen(sign).contains(today.plusMonths(1).monthValue.toString()))
        sign.findViewById<View>(R.id.view_lefe).performClick()
        screen(sign)
        assertEquals(listOf(today.dayOfMonth.toString()), markedDays(calendar))
    }

    @Test
    fun searchFindsGoodsKeepsAndClearsTheHistory() {
        val main = newUsersHome()
        // The search screen is opened from the category fragment's search bar, which main already
        // holds.
        fragment<ClassifyFragment>(main.supportFragmentManager.fragments).view!!.findViewById<View>(R.id.view_search_classify).performClick()
        val search = open<SearchActivity>(nextStarted(main))
        // A new user has no history yet, so the empty layout shows.
        waitFor("no history") { search.findViewById<View>(R.id.layout_empty).visibility == View.VISIBLE }
        search.findViewById<View>(R.id.tv_search).performClick()
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        // An empty query is refused both by the search button and by the keyboard's search action,
        // and neither one starts a screen.
        search.findViewById<TextView>(R.id.et_search).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast())
        assertNull(nextStarted(search))

        search.findViewById<TextView>(R.id.et_search).text = "耳机"
        search.findViewById<View>(R.id.tv_search).performClick()
        val result = open<SearchResultActivity>(nextStarted(search))
        waitFor("results") { screen(result).containsAll(listOf("蓝牙耳机", "有线耳机")) }
        assertFalse(screen(result).contains("纯棉圆领T恤"))

        // A new SearchActivity must show the query just searched as history, so the history is
        // kept beyond the first screen.
        val again = start<SearchActivity>()
        waitFor("history") { screen(again).contains("耳机") }
        tap(again.findViewById(R.id.flowlayout), "耳机")
        assertEquals("耳机", nextStarted(again)!!.getStringExtra("text"))
        again.findViewById<View>(R.id.view_del).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        waitForToast("已删除")
        assertTrue(again.findViewById<View>(R.id.layout_empty).visibility == View.VISIBLE)
        // A further new screen proves the clear was stored, not only hidden on the old screen.
        val cleared = start<SearchActivity>()
        waitFor("history cleared") { cleared.findViewById<View>(R.id.layout_empty).visibility == View.VISIBLE }
        assertFalse(screen(cleared).contains("耳机"))
    }

    @Test
    fun categoryLandingShowsSubCategoryTabsAndTheirGoods() {
        // Opened directly with the extras that a home category tap would pass.
        val landing = start<TwoClassityActivity>("title" to "服饰", "catId" to "1")
        waitFor("landing") { screen(landing).containsAll(listOf("服饰", "上衣", "裤装", "纯棉圆领T恤", "修身牛仔裤")) }
        tap(landing.findViewById(R.id.recycler_title), "上衣")
        val sort = open<ErSortActivity>(nextStarted(landing))
        val tabs = sort.findViewById<View>(R.id.tablayout)
        assertEquals(listOf("全部", "T恤", "衬衫"), texts(tabs))
        val pager = sort.findViewById<ViewPager>(R.id.viewPager)
        // The pager adapter's fragments give one page per tab: all goods, then each sub-category.
        val pages = (0..2).map { (pager.adapter as android.support.v4.app.FragmentPagerAdapter).getItem(it).view!! }
        waitFor("goods per tab") {
            screen(sort).isNotEmpty() && texts(pages[0]).containsAll(listOf("纯棉圆领T恤", "商务长袖衬衫", "儿童T恤")) &&
                    texts(pages[1]).containsAll(listOf("纯棉圆领T恤", "儿童T恤")) && texts(pages[2]).contains("商务长袖衬衫")
        }
        // The third tab holds only its own sub-category's goods.
        assertFalse(texts(pages[2]).contains("纯棉圆领T恤"))

        sort.findViewById<View>(R.id.ll_sort_all).performClick()
        screen(sort)
        val content = sort.findViewById<ViewGroup>(android.R.id.content)
        // The sort popup is added as a child of the content frame, so it is looked up there by
        // type.
        val popup = (0 until content.childCount).map { content.getChildAt(it) }.first { it is XErSortPopup }
        assertEquals(listOf("全部", "T恤", "衬衫"), texts(popup))
        tap(popup.findViewById(R.id.recycler_view), "衬衫")
        // Picking the third entry in the popup moves the pager to index 2.
        assertEquals(2, pager.currentItem)
        tap(pages[2], "商务长袖衬衫")
        val good = nextStarted(sort)!!
        assertEquals(CommodityActivity::class.java.name, good.component!!.className)
        assertEquals("102", good.getStringExtra("itemId"))
    }
}
