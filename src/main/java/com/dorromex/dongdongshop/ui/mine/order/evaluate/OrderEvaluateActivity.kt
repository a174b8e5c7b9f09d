/*
 * Rates one order item with a 1 to 5 star score, a text of up to 500 characters and up to six
 * pictures, then submits them through the presenter. The picture grid is driven by mAlbumFiles:
 * the chosen files come first, and the addImage placeholder sits at the end while there is room,
 * which gives the grid its "add" cell. Every grid tap first asks for camera and storage
 * permissions, then opens the Album picker or gallery, or deletes the tapped picture. Before
 * submitting, the placeholder is stripped and each file becomes its thumbPath. The isMaySubmit
 * flag blocks a second submit until the presenter reports an error, and success finishes the
 * screen with a result.
 */
package com.dorromex.dongdongshop.ui.mine.order.evaluate

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.util.Constants
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import com.dorromex.dongdongshop.util.utilcode.FileUtils
import com.dorromex.dongdongshop.util.utilcode.SizeUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget
import com.yanzhenjie.album.widget.divider.Api21ItemDivider

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_order_evaluate.*

import org.greenrobot.eventbus.EventBus

/**
 * Implements the contract view so the presenter can report back through addCommentSuccess or
 * addCommentError.
 */
class OrderEvaluateActivity : BaseKActivity(), OrderEvaluateContract.View {

    override fun initData() {

    }


    /**
     * Created lazily; first touched by attachView in initView, so it exists before any submit
     * click can reach it.
     */
    private val mPresenter by lazy { OrderEvaluatePresenter(this) }
    /**
     * Assigned in initView before the click listener and the RecyclerView use it.
     */
    private lateinit var adapter: ImageAdapter


    /**
     * Backing list of the picture grid: the selected files in order, followed by addImage when
     * fewer than six are chosen.
     */
    private var mAlbumFiles = arrayListOf<AlbumFile>()

    /**
     * Scratch copy of mAlbumFiles without the placeholder, passed as checkedList so the picker and
     * gallery open with the current pictures already ticked.
     */
    private var mAlbumFiles1 = arrayListOf<AlbumFile>()

    // placeholder item that shows the "add picture" button
    private var addImage = AlbumFile()

    /**
     * Current rating, kept in step with the icons by setStar and sent as a string; defaults to 5.
     */
    private var star = 5

    /**
     * Cleared when a submit starts and set again only by addCommentError; success finishes the
     * activity instead.
     */
    private var isMaySubmit = true

    override fun layoutId(): Int {
        return R.layout.activity_order_evaluate
    }

    override fun initView() {
        mPresenter.attachView(this)
        view_back.setOnClickListener { finish() }
        tv_toolbar_title.text = "评价"
        iv_star1.setOnClickListener { setStar(1) }
        iv_star2.setOnClickListener { setStar(2) }
        iv_star3.setOnClickListener { setStar(3) }
        iv_star4.setOnClickListener { setStar(4) }
        iv_star5.setOnClickListener { setStar(5) }
        // Paints the icons and the label to match the default rating of 5.
        setStar(5)
        et_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Input over 500 characters is cut to the first 500 and the cursor moved to the
                // end. The setText call fires this watcher again, but the text is then 500 long,
                // so it does not loop. For example, pasting into 490 characters to make 520 leaves
                // 500.
                if (s!!.length > 500) {
                    et_content.setText(s.subSequence(0, 500).toString())
                    et_content.setSelection(500)
                    ToastUtils.showShort("内容已超过500字")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Live counter such as "37/500", refreshed on every edit before afterTextChanged
                // trims.
                tv_content_num.text = String.format("%s/500", s?.length)
            }

        })

        et_content.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event != null && event.action == MotionEvent.ACTION_DOWN && v != null) {
                    // While the finger is down or moving, the parent is told not to steal the
                    // gesture, so the multi-line field can scroll its own text inside a scrolling
                    // parent.
                    v.parent?.requestDisallowInterceptTouchEvent(true)
                }
                // 处理上下滑动
                if (event != null && event.action == MotionEvent.ACTION_MOVE && v != null) {
                    v.parent?.requestDisallowInterceptTouchEvent(true)
                }
                // 处理释放事件
                if (event != null && event.action == MotionEvent.ACTION_UP && v != null) {
                    // Lifting the finger hands interception back to the parent.
                    v.parent?.requestDisallowInterceptTouchEvent(false)
                }
                // Returning false lets the EditText still handle the event itself (focus, cursor,
                // scrolling).
                return false
            }
        })



        // Four-column grid; the divider adds transparent spacing converted from dp.
        recycler_view.layoutManager = GridLayoutManager(this, 4)
        val divider = Api21ItemDivider(Color.TRANSPARENT, SizeUtils.dp2px(15f), SizeUtils.dp2px(10f))
        recycler_view.addItemDecoration(divider)


        // The placeholder gets a non-empty path and starts as the only item, so the grid first
        // shows just the add cell.
        addImage.path = "1"
        mAlbumFiles.add(addImage)
        adapter = ImageAdapter()
        // i is the adapter position of the tapped cell. The view id decides whether the tap means
        // add, preview or delete.
        adapter.setOnItemChildClickListener { _, view, i ->
            var rxPermissions = RxPermissions(this@OrderEvaluateActivity)
            rxPermissions.request(Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(object : Consumer<Boolean> {
                        override fun accept(t: Boolean?) {
                            // The branch runs only when the request emits true, which
                            // RxPermissions does when every listed permission is granted.
                            if (t!!) {
                                if (view.id == R.id.iv_add) {
                                    mAlbumFiles1.clear()
                                    mAlbumFiles1.addAll(mAlbumFiles)
                                    // The add cell exists only while the placeholder is last, so
                                    // dropping the final item leaves just the real pictures for
                                    // checkedList.
                                    mAlbumFiles1.removeAt(mAlbumFiles.size - 1)
                                    // Multi-select picker with camera capture, three columns and
                                    // at most six picks.
                                    Album.image(this@OrderEvaluateActivity)
                                            .multipleChoice()
                                            .camera(true)
                                            .columnCount(3)//列的个数
                                            .selectCount(6)//张数
                                            .checkedList(mAlbumFiles1)
                                            .widget(Widget.newDarkBuilder(this@OrderEvaluateActivity)
                                                    // 状态栏颜色
                                                    .statusBarColor(ContextCompat.getColor(this@OrderEvaluateActivity, R.color.color_main))
                                                    // Toolbar颜色
                                                    .toolBarColor(ContextCompat.getColor(this@OrderEvaluateActivity, R.color.color_main))
                                                    // 导航栏颜色
                                                    .navigationBarColor(Color.WHITE)
                                                    .mediaItemCheckSelector(ContextCompat.getColor(this@OrderEvaluateActivity, R.color.color_main), ContextCompat.getColor(this@OrderEvaluateActivity, R.color.color_main)) // 图片或者视频选择框的选择器。
                                                    .bucketItemCheckSelector(ContextCompat.getColor(this@OrderEvaluateActivity, R.color.color_main), ContextCompat.getColor(this@OrderEvaluateActivity, R.color.color_main)) // 专辑选择框的选择器。
                                                    .buttonStyle( // 配置按钮样式。
                                                            Widget.ButtonStyle.newLightBuilder(this@OrderEvaluateActivity)
                                                                    .setButtonSelector(Color.WHITE, Color.WHITE).build()
                                                    ).build()
                                            )
                                            .onResult(object : Action<ArrayList<AlbumFile>> {
                                                override fun onAction(result: ArrayList<AlbumFile>) {
                                                    // The result replaces the whole list. The
                                                    // placeholder returns only below the limit: picking
                                                    // 4 gives 5 cells, and picking 6 gives 6 cells and
                                                    // no add cell.
                                                    mAlbumFiles.clear()
                                                    mAlbumFiles.addAll(result)
                                                    if (mAlbumFiles.size < 6) {
                                                        mAlbumFiles.add(addImage)
                                                    }
                                                    adapter.notifyDataSetChanged()
                                                }
                                            })
                                            .onCancel(object : Action<String> {
                                                override fun onAction(result: String) {

                                                }

                                            })
                                            .start()
                                } else if (view.id == R.id.iv_album_content_image) {
                                    // A size of 1 means the list holds only the placeholder, so
                                    // there is nothing to preview.
                                    if (mAlbumFiles.size != 1) {
                                        mAlbumFiles1.clear()
                                        mAlbumFiles1.addAll(mAlbumFiles)
                                        // remove by reference rather than removeAt, because with
                                        // six pictures the placeholder is absent. Since the
                                        // placeholder is always last, i also indexes the right
                                        // picture for currentPosition.
                                        mAlbumFiles1.remove(addImage)
                                        Album.galleryAlbum(this@OrderEvaluateActivity)
                                                .checkable(true)
                                                .checkedList(mAlbumFiles1)
                                                .currentPosition(i)
                                                .widget(
                                                        Widget.newLightBuilder(this@OrderEvaluateActivity)
                                                                .toolBarColor(Color.GREEN)
                                                                .statusBarColor(Color.GREEN)
                                                                .mediaItemCheckSelector(
                                                                        ContextCompat.getColor(this@OrderEvaluateActivity, R.color.color_main),
                                                                        ContextCompat.getColor(this@OrderEvaluateActivity, R.color.color_main)
                                                                ) // 图片或者视频选择框的选择器。
                                                                .bucketItemCheckSelector(
                                                                        ContextCompat.getColor(this@OrderEvaluateActivity, R.color.color_main),
                                                                        ContextCompat.getColor(this@OrderEvaluateActivity, R.color.color_main)
                                                                ) // 专辑选择框的选择器。
                                                                .build()
                                                )
                                                .onResult(object : Action<ArrayList<AlbumFile>> {
                                                    override fun onAction(result: ArrayList<AlbumFile>) {
                                                        mAlbumFiles.clear()
                                                        mAlbumFiles.addAll(result)
                                                        mAlbumFiles.add(addImage)
                                                        adapter.notifyDataSetChanged()
                                                        // mAlbumFiles 是 ArrayList<AlbumFile>类型，已经保存了用户刚刚选择的结果，可以获的每个对象的状态。
                                                    }
                                                })
                                                .start()

                                    } else {
                                        ToastUtils.showShort("没有选择")

                                    }

                                } else if (view.id == R.id.iv_album_content_close) {
                                    // Drops the tapped picture. If the list had been full (six
                                    // pictures, no add cell), the placeholder is appended again,
                                    // so the add cell reappears after a deletion.
                                    mAlbumFiles.removeAt(i)
                                    if (!mAlbumFiles.contains(addImage)) {
                                        mAlbumFiles.add(addImage)
                                    }

                                    adapter.notifyDataSetChanged()
                                }
                            } else {
                                ToastUtils.showShort("权限被拒绝，无法使用")
                            }

                        }


                    })


        }
        recycler_view.adapter = adapter
        adapter.setNewData(mAlbumFiles)
        adapter.notifyDataSetChanged()

        btn_evaluate.setOnClickListener {
            // The placeholder is removed from a copy of the adapter data, so the grid itself is
            // left untouched.
            var images1 = arrayListOf<AlbumFile>()
            images1.addAll(adapter.data)
            if (images1.contains(addImage)) {
                images1.remove(addImage)
            }


            var images = arrayListOf<String>()
            images1.forEach {
                // Only thumbPath of each picture is submitted.
                images.add(it.thumbPath)
            }


            // The first tap locks submission. Further taps only show a toast until addCommentError
            // unlocks it.
            if (isMaySubmit) {
                isMaySubmit = false
                // item_id and order_id come from the launching intent; the text is trimmed, and
                // images may be empty.
                mPresenter.addComment(intent.getStringExtra("item_id"), intent.getStringExtra("order_id"), star.toString(), et_content.text.toString().trim(), images)
            } else {
                ToastUtils.showShort("请稍候，正在提交")
            }


        }

    }


    /**
     * Star 1 is never repainted, since any valid rating includes it. Stars up to i are switched to
     * the selected icon and the rest to the unselected one; for example, setStar(3) lights 2 and 3
     * and dims 4 and 5. The label always shows i followed by 星.
     */
    private fun setStar(i: Int) {
        tv_star.text = i.toString() + "星"
        star = i
        when (i) {
            1 -> {
                iv_star2.setImageResource(R.mipmap.dingdan_icon_star_n)
                iv_star3.setImageResource(R.mipmap.dingdan_icon_star_n)
                iv_star4.setImageResource(R.mipmap.dingdan_icon_star_n)
                iv_star5.setImageResource(R.mipmap.dingdan_icon_star_n)
            }
            2 -> {
                iv_star2.setImageResource(R.mipmap.dingdan_icon_star_s)
                iv_star3.setImageResource(R.mipmap.dingdan_icon_star_n)
                iv_star4.setImageResource(R.mipmap.dingdan_icon_star_n)
                iv_star5.setImageResource(R.mipmap.dingdan_icon_star_n)
            }
            3 -> {
                iv_star2.setImageResource(R.mipmap.dingdan_icon_star_s)
                iv_star3.setImageResource(R.mipmap.dingdan_icon_star_s)
                iv_star4.setImageResource(R.mipmap.dingdan_icon_star_n)
                iv_star5.setImageResource(R.mipmap.dingdan_icon_star_n)
            }
            4 -> {
                iv_star2.setImageResource(R.mipmap.dingdan_icon_star_s)
                iv_star3.setImageResource(R.mipmap.dingdan_icon_star_s)
                iv_star4.setImageResource(R.mipmap.dingdan_icon_star_s)
                iv_star5.setImageResource(R.mipmap.dingdan_icon_star_n)
            }
            5 -> {
                iv_star2.setImageResource(R.mipmap.dingdan_icon_star_s)
                iv_star3.setImageResource(R.mipmap.dingdan_icon_star_s)
                iv_star4.setImageResource(R.mipmap.dingdan_icon_star_s)
                iv_star5.setImageResource(R.mipmap.dingdan_icon_star_s)
            }
        }
    }

    /**
     * Posts a refresh event on the default bus, returns RESULT_OK with comment=true to the caller,
     * and closes the screen.
     */
    override fun addCommentSuccess() {
        ToastUtils.showShort("评价成功")
        EventBus.getDefault().post(Event(EventCode.REFRESH_ORDER_CODE))
        var intent = Intent()
        intent.putExtra("comment", true)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Re-enables the submit button's action so the user can retry.
     */
    override fun addCommentError() {
        isMaySubmit = true
    }

    /**
     * Detaches the presenter so later callbacks do not touch a destroyed view, then empties the
     * picture save directory if it exists.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        if (FileUtils.isFileExists(Constants.PICTURE_SAVE_PATH_IMAGE)) {
            FileUtils.deleteAllInDir(Constants.PICTURE_SAVE_PATH_IMAGE)
        }
    }
}
