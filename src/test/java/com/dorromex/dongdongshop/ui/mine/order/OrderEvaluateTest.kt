/*
 * Follows a review from a received order to the product page. The order detail opens the comment
 * list, a row opens the review screen for item 107, and the review is filled with four stars, text
 * and photos. Photo picking is simulated by calling the album's and gallery's result callbacks
 * directly with temporary files. The review screen's result is passed back to the comment list by
 * hand. The order's item list and the product's review tab are then reopened to find the saved
 * review.
 */
package com.dorromex.dongdongshop.ui.mine.order

import android.Manifest
import android.app.Activity
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dorromex.dongdongshop.AppTest
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseFragmentAdapter
import com.dorromex.dongdongshop.ui.home.commodity.CommodityActivity
import com.dorromex.dongdongshop.ui.home.commodity.evaluate.CommodityEvaluateAdapter
import com.dorromex.dongdongshop.ui.mine.order.detail.CommentListActivity
import com.dorromex.dongdongshop.ui.mine.order.detail.OrderDetailActivity
import com.dorromex.dongdongshop.ui.mine.order.evaluate.OrderEvaluateActivity
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.app.album.AlbumActivity
import com.yanzhenjie.album.app.gallery.GalleryAlbumActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Reviewing a received order's item with stars, text and photos from the album. */
class OrderEvaluateTest : AppTest() {

    /** The child [id] of the grid cell at [at] (photos first, then the add cell). */
    private fun cell(activity: Activity, at: Int, id: Int): View {
        // Lays the activity out first so the view holder at the given position exists.
        screen(activity)
        return activity.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(at)!!.itemView.findViewById(id)
    }

    /** What the album answers for the photos a user picks: files on the phone. */
    private fun photos(vararg names: String) = ArrayList(names.map { name ->
        val file = File.createTempFile("photo-$name", ".jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        // Each name becomes a small temporary file marked as an image, used as both path and
        // thumbnail.
        AlbumFile().apply { path = file.path; thumbPath = file.path; mediaType = AlbumFile.TYPE_IMAGE }
    })

    @Test
    fun reviewWithPhotosShowsOnTheProductPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        signIn()
        val detail = start<OrderDetailActivity>("order_id" to "5004")
        waitFor("received order") { screen(detail).contains("待评价") }
        detail.findViewById<View>(R.id.btn_evaluate).performClick()
        val list = Robolectric.buildActivity(CommentListActivity::class.java, nextStarted(detail)).setup().get()
        screen(list)
        val rows = list.findViewById<RecyclerView>(R.id.recycler_view)
        // The row at adapter position 1 is the item reviewed here.
        val row = rows.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("快充数据线", row.findViewById<TextView>(R.id.tv_goods_name).text.toString())
        row.findViewById<View>(R.id.tv_comment).performClick()
        // Started for a result, so the comment list can later be handed the review screen's
        // outcome.
        val toEvaluate = shadowOf(list).nextStartedActivityForResult
        assertEquals("107", toEvaluate.intent.getStringExtra("item_id"))

        val evaluate = Robolectric.buildActivity(OrderEvaluateActivity::class.java, toEvaluate.intent).setup().get()
        evaluate.findViewById<View>(R.id.iv_star4).performClick()
        cell(evaluate, 0, R.id.iv_add).performClick()
        // The add cell opens the album.
        assertEquals(AlbumActivity::class.java.name, nextStarted(evaluate)!!.component!!.className)
        AlbumActivity.sResult.onAction(photos("a", "b", "c", "d", "e", "f"))
        // Six photos are picked, and tapping the one in cell 1 opens the gallery preview at that
        // position with all six checked.
        cell(evaluate, 1, R.id.iv_album_content_image).performClick()
        val preview = nextStarted(evaluate)!!
        assertEquals(GalleryAlbumActivity::class.java.name, preview.component!!.className)
        assertEquals(1, preview.getIntExtra(Album.KEY_INPUT_CURRENT_POSITION, -1))
        val checked = preview.getParcelableArrayListExtra<AlbumFile>(Album.KEY_INPUT_CHECKED_LIST)!!
        assertEquals(6, checked.size)
        // The gallery hands back only the first three as still checked, and these replace the six.
        GalleryAlbumActivity.sResult.onAction(ArrayList(checked.take(3)))
        cell(evaluate, 2, R.id.iv_album_content_close).performClick()
        // Closing the photo in cell 2 leaves two photos plus the add cell, three items in all.
        assertEquals(3, evaluate.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)

        evaluate.findViewById<TextView>(R.id.et_content).text = "还可以"
        evaluate.findViewById<View>(R.id.btn_evaluate).performClick()
        waitForToast("描述在10-500个字写下交易体会，可以帮助其他进货小伙伴参考")
        evaluate.findViewById<TextView>(R.id.et_content).text = "数据线做工扎实，充电速度很快，长度也合适"
        evaluate.findViewById<View>(R.id.btn_evaluate).performClick()
        waitForToast("评价成功")
        // Robolectric does not deliver activity results itself, so the review screen's result code
        // and intent are passed to the list, which then marks the row 已评价.
        shadowOf(list).receiveResult(toEvaluate.intent, shadowOf(evaluate).resultCode, shadowOf(evaluate).resultIntent)
        screen(list)
        assertEquals("已评价", rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tv_comment).text.toString())

        val again = start<OrderDetailActivity>("order_id" to "5004")
        waitFor("order detail") { again.detailBean.id == "5004" }
        again.findViewById<View>(R.id.btn_evaluate).performClick()
        val items = Robolectric.buildActivity(CommentListActivity::class.java, nextStarted(again)).setup().get()
        assertTrue(screen(items).containsAll(listOf("快充数据线", "已评价", "评价")))

        val product = start<CommodityActivity>("itemId" to "107")
        val pages = product.findViewById<ViewPager>(R.id.viewPager1)
        // Page 2 of the product pager holds the reviews.
        pages.currentItem = 2
        waitFor("review on the product page") { screen(product).contains("数据线做工扎实，充电速度很快，长度也合适") }
        val reviews = (pages.adapter as BaseFragmentAdapter).getItem(2).view!!.findViewById<RecyclerView>(R.id.recycler_view)
        // The saved review carries the two photos left in the grid.
        assertEquals(2, (reviews.adapter as CommodityEvaluateAdapter).data.first { it.content.startsWith("数据线") }.image1.size)
    }
}
