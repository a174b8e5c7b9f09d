/*
 * Collects an after-sales request for one order item and submits it. initView reads the item's
 * details from the launching Intent, then wires up a refund-type picker, a live character counter,
 * a four-column image grid backed by the Album picker, and the submit button. The images live in
 * mAlbumFiles, which always ends with the addImage placeholder, so every path that sends or
 * re-checks images first drops that last entry. Submission goes through
 * ApplyAfterServicePresenter. isMaySubmit blocks repeat taps until the presenter reports back
 * through onReturnError (which allows a retry) or onReturnSuccess (which closes the screen).
 */
package com.dorromex.dongdongshop.ui.mine.order.afterservices

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.text.Editable
import android.text.TextWatcher
import com.bigkoo.pickerview.OptionsPickerView
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.mine.order.evaluate.ImageAdapter
import com.dorromex.dongdongshop.util.ImageLoader
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import com.dorromex.dongdongshop.util.utilcode.SizeUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget
import com.yanzhenjie.album.widget.divider.Api21ItemDivider
import kotlinx.android.synthetic.main.activity_apply_after_service.*
import org.greenrobot.eventbus.EventBus

class ApplyAfterServiceActivity : BaseKActivity(), ApplyAfterServiceContract.View {
    /**
     * Turns submitting back on so the user can try again; otherwise tv_submit would keep showing
     * only the "please wait" toast.
     */
    override fun onReturnError() {
        isMaySubmit = true
    }

    /**
     * Posts REFRESH_ORDER_CODE on the default EventBus so subscribers can reload orders, and
     * returns RESULT_OK with the boolean extra "comment" set to true before finishing. isMaySubmit
     * stays false, so no second request can start before the screen closes.
     */
    override fun onReturnSuccess() {

        ToastUtils.showShort("提交成功")
        EventBus.getDefault().post(Event(EventCode.REFRESH_ORDER_CODE))
        val intent = Intent()
        intent.putExtra("comment", true)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Created on first access; initView calls attachView before any onReturn call is possible.
     */
    val mPresenter: ApplyAfterServicePresenter by lazy { ApplyAfterServicePresenter(this) }

    /**
     * Null when the Intent has no "refund_id" extra; the submit handler turns null into an empty
     * string.
     */
    var refundId: String? = null
    var order_id: String = ""
    var itemid: String = ""
    var images: String = ""
    var name: String = ""
    var spec: String = ""

    private lateinit var adapter: ImageAdapter
    /**
     * 1 is the default and also the value for picker index 0; any other index sets 2. The value is
     * sent as its string form.
     */
    private var refund_type = 1
    override fun initView() {
        view_back.setOnClickListener { finish() }
        tv_toolbar_title.text = "申请售后"
        mPresenter.attachView(this)
        // The Intent must carry these five extras, because Kotlin checks for null when a platform
        // String is assigned to a non-null property.
        order_id = intent.getStringExtra("order_id")
        itemid = intent.getStringExtra("itemid")
        images = intent.getStringExtra("images")
        name = intent.getStringExtra("name")
        spec = intent.getStringExtra("spec")
        refundId = intent.getStringExtra("refund_id")
        ImageLoader.loadImage(this, iv_img, images)
        tv_good_name.text = name

        // A new picker is built on every tap. For example, choosing the second entry (options1 =
        // 1) sets refund_type to 2 and updates the label.
        ll_service_type.setOnClickListener {
            val options1Items = mutableListOf<String>().apply {
                add("仅退款")
                add("退货退款")
            }
            val pvOptions = OptionsPickerView.Builder(this) { options1, options2, option3, v ->
                if (options1 == 0) {
                    refund_type = 1
                    tv_service_type_name.text = "仅退款"
                } else {
                    refund_type = 2
                    tv_service_type_name.text = "退货退款"
                }
            }
                    .setCancelText("取消")
                    .setSubmitText("确定")
                    .setTitleText("售后类型")
                    .isDialog(true)
                    .build()
            pvOptions.setPicker(options1Items)
            pvOptions.show()
        }


        et_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {

            }

            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {

            }

            // Shows the current length against 500. For example, 37 typed characters display
            // "37/500".
            override fun onTextChanged(charSequence: CharSequence, p1: Int, p2: Int, p3: Int) {
                tv_count.text = String.format("%s/500", charSequence.length)

            }

        })




        val manager = GridLayoutManager(this, 4)
        recycler_view.layoutManager = manager
        val divider = Api21ItemDivider(0, SizeUtils.dp2px(15f), SizeUtils.dp2px(10f))
        recycler_view.addItemDecoration(divider)
        // The placeholder is added once here and is re-appended after every picker result, so
        // mAlbumFiles is never empty and its last element is never a real image.
        addImage.path = "1"
        mAlbumFiles.add(addImage)

        adapter = ImageAdapter()
        // Each child click first requests the camera and both storage permissions. The click's
        // action runs only if RxPermissions reports that all of them were granted.
        adapter.setOnItemChildClickListener { _, view, position ->
            val rxPermissions = RxPermissions(this)
            rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe { granted ->
                if (granted) {
                    if (view.id == R.id.iv_add) {
                        // mAlbumFiles1 is a copy without the placeholder, used as the pre-checked
                        // list. For example, 3 images plus the placeholder give 4 entries, and the
                        // copy keeps the 3 images.
                        mAlbumFiles1.clear()
                        mAlbumFiles1.addAll(mAlbumFiles)
                        mAlbumFiles1.removeAt(mAlbumFiles!!.size - 1)
                        // Multiple choice capped at 6, with camera capture offered in the picker.
                        Album.image(this@ApplyAfterServiceActivity)
                                .multipleChoice()
                                .camera(true)
                                .columnCount(3)
                                .selectCount(6)
                                .checkedList(mAlbumFiles1)
                                .widget(Widget.newDarkBuilder(this@ApplyAfterServiceActivity)
                                        .statusBarColor(ContextCompat.getColor(this@ApplyAfterServiceActivity, R.color.color_main))
                                        .toolBarColor(ContextCompat.getColor(this@ApplyAfterServiceActivity, R.color.color_main))
                                        .navigationBarColor(Color.WHITE)
                                        .mediaItemCheckSelector(ContextCompat.getColor(this@ApplyAfterServiceActivity, R.color.color_main), ContextCompat.getColor(this@ApplyAfterServiceActivity, R.color.color_main))
                                        .bucketItemCheckSelector(ContextCompat.getColor(this@ApplyAfterServiceActivity, R.color.color_main), ContextCompat.getColor(this@ApplyAfterServiceActivity, R.color.color_main))
                                        .buttonStyle(
                                                Widget.ButtonStyle.newLightBuilder(this@ApplyAfterServiceActivity)
                                                        .setButtonSelector(Color.WHITE, Color.WHITE)
                                                        .build()
                                        )
                                        .build()
                                )
                                .onResult(object : com.yanzhenjie.album.Action<ArrayList<AlbumFile>> {
                                    override fun onAction(result: ArrayList<AlbumFile>) {
                                        // The picker's result replaces the whole selection, so
                                        // unchecking an image in the picker removes it here as
                                        // well.
                                        mAlbumFiles.clear()
                                        mAlbumFiles.addAll(result)
                                        mAlbumFiles.add(addImage)
                                        adapter!!.notifyDataSetChanged()

                                    }
                                })
                                .onCancel(object : com.yanzhenjie.album.Action<String> {
                                    // Cancelling leaves the current selection unchanged.
                                    override fun onAction(it: String) {}
                                })
                                .start()
                    } else if (view.id == R.id.iv_album_content_image) {
                        // A size of 1 means only the placeholder is present, so there is nothing
                        // to preview.
                        if (mAlbumFiles == null || mAlbumFiles!!.size == 1) {
                            ToastUtils.showShort("没有选择")
                            return@subscribe
                        }
                        mAlbumFiles1.clear()
                        mAlbumFiles1.addAll(mAlbumFiles)
                        mAlbumFiles1.removeAt(mAlbumFiles!!.size - 1)
                        // Opens the preview at the tapped position. Because it is checkable,
                        // images the user unchecks there are dropped when the result replaces the
                        // list.
                        Album.galleryAlbum(this@ApplyAfterServiceActivity)
                                .checkable(true)
                                .checkedList(mAlbumFiles1)
                                .currentPosition(position)
                                .widget(Widget.newLightBuilder(this@ApplyAfterServiceActivity)
                                        .toolBarColor(Color.GREEN)
                                        .statusBarColor(Color.GREEN)
                                        .mediaItemCheckSelector(ContextCompat.getColor(this@ApplyAfterServiceActivity, R.color.color_main), ContextCompat.getColor(this@ApplyAfterServiceActivity, R.color.color_main))
                                        .bucketItemCheckSelector(ContextCompat.getColor(this@ApplyAfterServiceActivity, R.color.color_main), ContextCompat.getColor(this@ApplyAfterServiceActivity, R.color.color_main))
                                        .build()
                                )
                                .onResult(object : com.yanzhenjie.album.Action<ArrayList<AlbumFile>> {
                                    override fun onAction(result: ArrayList<AlbumFile>) {
                                        mAlbumFiles.clear()
                                        mAlbumFiles.addAll(result)
                                        mAlbumFiles.add(addImage)
                                        adapter!!.notifyDataSetChanged()
                                    }
                                })
                                .start()
                    } else if (view.id == R.id.iv_album_content_close) {
                        // Removes the tapped image directly. No picker is involved, so the
                        // placeholder stays last.
                        mAlbumFiles.removeAt(position)
                        adapter.notifyDataSetChanged()
                    }
                } else {
                    ToastUtils.showShort("权限被拒绝，无法使用")
                }
            }
        }
        recycler_view.adapter = adapter
        // The submit handler later reads adapter.data, not mAlbumFiles, to build the image list.
        adapter.setNewData(mAlbumFiles)
        adapter.notifyDataSetChanged()

        tv_submit.setOnClickListener {
            val contnt = et_content.text.toString()
            // The description is trimmed before the length check. For example, "  abc  " has 3
            // characters and is rejected with a toast, and nothing is sent.
            if (contnt.trim().length < 10) {
                ToastUtils.showShort("描述在10-500个字写下交易体会，可以帮助其他进货小伙伴参考")
                return@setOnClickListener
            }
            // Works on a copy of the adapter's list so that dropping the placeholder does not
            // change what is on screen.
            val dataList = mutableListOf<AlbumFile>()
            dataList.addAll(adapter.data)
            // the last item is the "add image" placeholder
            if (dataList.size > 0) {
                dataList.removeAt(dataList.size - 1)
            }
            var imageList = mutableListOf<String>()
            dataList.forEach {
                // Only each image's thumbPath is sent, not its path.
                imageList.add(it.thumbPath)
            }
            if (isMaySubmit) {
                // Cleared before the request starts; only onReturnError sets it back to true.
                isMaySubmit = false
                // The presenter needs a non-null id, so a missing refund id is sent as an empty
                // string.
                if (refundId == null) {
                    refundId = ""
                }
                // Sends the text trimmed again here. The image list can be empty when no photos
                // were picked.
                mPresenter.onReturn(
                        refund_type.toString(),
                        itemid,
                        spec,
                        et_content.text.toString().trim(),
                        order_id,
                        refundId!!,
                        imageList)
            } else {
                ToastUtils.showShort("请稍候，正在提交")
            }
        }
    }

    override fun initData() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_apply_after_service
    }

    /**
     * Submit gate shared by the click handler and the presenter callbacks.
     */
    private var isMaySubmit = true

    /**
     * 初始图片集合
     */
    private var mAlbumFiles: ArrayList<AlbumFile> = ArrayList()
    /**
     * Scratch copy of mAlbumFiles without the placeholder, rebuilt before each picker or gallery
     * launch.
     */
    private var mAlbumFiles1: ArrayList<AlbumFile> = ArrayList()
    /**
     * Placeholder item given the path "1" in initView. It marks the end of the list instead of
     * being a real image.
     */
    private var addImage = AlbumFile()

}
