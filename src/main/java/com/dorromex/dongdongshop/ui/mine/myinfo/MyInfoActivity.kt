/*
 * Shows and edits the user's profile. initData asks MyInfoPresenter for the data, and
 * getUserInfoData fills in the avatar, nickname, sex label and masked phone number. An avatar
 * change goes through a permission request, the image picker, local compression and saving, and an
 * upload by the presenter; setUserHeadPicSuccess then passes the returned url to setUserInfo. A
 * sex change calls setUserInfo directly. nickname and positionSex keep the latest values between
 * these callbacks, and onDestroy detaches the presenter and empties the saved-image folder.
 */
package com.dorromex.dongdongshop.ui.mine.myinfo

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.support.v4.content.ContextCompat
import com.bigkoo.pickerview.OptionsPickerView
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.mine.myinfo.changenickname.ChangeNickNameActivity
import com.dorromex.dongdongshop.util.Constants
import com.dorromex.dongdongshop.util.ImageLoader
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import com.dorromex.dongdongshop.util.utilcode.FileUtils
import com.dorromex.dongdongshop.util.utilcode.ImageUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.view.CropImageView
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_my_info.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import java.io.File
import java.util.ArrayList

/**
 * @description：我的信息
 */
class MyInfoActivity : BaseKActivity(), MyInfoContract.View {


    /**
     * Lazy, so the presenter is built on first use. initView attaches it and onDestroy detaches
     * it.
     */
    val mPresenter by lazy { MyInfoPresenter(this) }

    /**
     * 性别 选择器位置
     */
    var positionSex = 0

    /**
     * Holds an empty string until getUserInfoData or a CHANGE_NAME_CODE event fills it. It is
     * handed to the nickname editor so that screen can show the current value.
     */
    private var nickname=""

    override fun initView() {
        mPresenter.attachView(this)
        view_back.setOnClickListener { finish() }
        tv_toolbar_title.text = "个人资料"
        //修改昵称
        llNickName.setOnClickListener {
            // The edited name does not come back as an activity result. It arrives as a
            // CHANGE_NAME_CODE event in onMessageEvent.
            startActivity<ChangeNickNameActivity>("nickname" to nickname)
        }

        //换头像
        ll_head.setOnClickListener {
            // The single Boolean emitted by request is true only when all three permissions are
            // granted.
            RxPermissions(this).request(Manifest.permission.CAMERA
                    , Manifest.permission.READ_EXTERNAL_STORAGE
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe {
                        if (it) {
                            // The folders must exist before onActivityResult writes the compressed
                            // image into PICTURE_SAVE_PATH_IMAGE.
                            initFile()
                            val imagePicker = ImagePicker.getInstance()
                            imagePicker.style = CropImageView.Style.CIRCLE
                            imagePicker.isSaveRectangle = false
                            val intent = Intent(this, ImageGridActivity::class.java)
                            // Request code 1 is the value onActivityResult checks for.
                            startActivityForResult(intent, 1)
                        } else {
                            ToastUtils.showShort("权限被拒绝，无法使用")
                        }

                    }
        }

        //修改性别
        llSex.setOnClickListener {
            val items = ArrayList<String>()
            items.add("男")
            items.add("女")
            items.add("保密")
            // The picker index and the server code differ. Index 0 sends "1", index 1 sends "2"
            // and index 2 sends "0", and getUserInfoData maps them back the other way. Only the
            // third argument carries a value here; the first two are empty strings.
            val pvOptions = OptionsPickerView.Builder(this, OptionsPickerView.OnOptionsSelectListener { options1, options2, options3, v ->
                tvSex.text = items[options1]
                when (options1) {
                    0 -> {
                        positionSex = 0
                        mPresenter.setUserInfo("", "", "1")//1是男，2是女，0是保密
                    }
                    1 -> {
                        positionSex = 1
                        mPresenter.setUserInfo("", "", "2")
                    }
                    2 -> {
                        positionSex = 2
                        mPresenter.setUserInfo("", "", "0")
                    }
                }
            })//条件选择器初始化
                    .isDialog(true)//设置是否显示在dialog
                    .setSubmitColor(ContextCompat.getColor(this, R.color.color_main))//确定按钮文字颜色
                    .setSubmitText("确定")//确定按钮文字
                    .setCancelColor(ContextCompat.getColor(this, R.color.color_main))//取消按钮文字颜色
                    .setCancelText("取消")//取消按钮文字
                    .setTitleBgColor(ContextCompat.getColor(this, R.color.color_f7))//标题背景颜色
                    .setBgColor(ContextCompat.getColor(this, R.color.white))//滚轮背景颜色
                    .setContentTextSize(18)//滚轮文字大小
                    .build()
            pvOptions.setPicker(items)
            pvOptions.show()
            // Called after show so the wheel opens on the stored positionSex.
            pvOptions.setSelectOptions(positionSex)
        }
    }

    override fun initData() {
        mPresenter.getUserInfoData()
    }

    fun initFile() {
        //初始化文件夹
        val file = File(Constants.PICTURE_SAVE_PATH)
        val fileFile = File(Constants.PICTURE_SAVE_PATH_FILE)
        val fileImage = File(Constants.PICTURE_SAVE_PATH_IMAGE)
        if (!file.exists()) {
            file.mkdirs()
        }
        if (!fileFile.exists()) {
            fileFile.mkdirs()
        }
        if (!fileImage.exists()) {
            fileImage.mkdirs()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun getUserInfoData(infoBean: MyInfoBean) {
        ImageLoader.loadHead(this, ivHead, infoBean.avatar)
        tv_username.text = infoBean.nickname
        nickname=infoBean.nickname
        tvSex.text = infoBean.sex
        // For example, sex "2" gives the label 女 and positionSex 1, which is the picker's index
        // for that item. Any other value keeps the raw text set just above and leaves positionSex
        // as it was.
        when (infoBean.sex) {//1是男，2是女，0是保密
            "0" -> {
                tvSex.text = "保密"
                positionSex = 2
            }
            "1" -> {
                tvSex.text = "男"
                positionSex = 0
            }
            "2" -> {
                tvSex.text = "女"
                positionSex = 1
            }
        }
        // Masks digits 4 to 7. For example, "12345678901" is shown as "123****8901". Any number
        // that is not 11 characters long is treated as unbound.
        if (infoBean.mobile.length == 11) {
            tv_phone.text = infoBean.mobile.substring(0, 3) + "****" + infoBean.mobile.substring(7, infoBean.mobile.length)
        } else {
            tv_phone.text = "未绑定手机号"
        }
    }

    /**
     * This is the second step of an avatar change. The url returned by the upload is saved as the
     * first argument of setUserInfo.
     */
    override fun setUserHeadPicSuccess(infoBean: MyInfoBean) {
        //走到这里代表上传成功了
        mPresenter.setUserInfo(infoBean.url, "", "")
    }

    override fun saveSuccess() {
        // Broadcasts CHANGE_USERINFO_CODE so that other EventBus subscribers can reload user data.
        EventBus.getDefault().post(Event(EventCode.CHANGE_USERINFO_CODE))
        ToastUtils.showShort("保存成功")
    }

    //    onActivityResult中接收从别的界面返回的图片数据
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reacts only to a picker result for request 1 that carries data. Only the first selected
        // image is used.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == 1) {
            val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
            //压缩选中的图片并保存到本地
            var path = Constants.PICTURE_SAVE_PATH_IMAGE + "/" + System.currentTimeMillis().toString() + ".jpg"
            try {
                val tempBitmap = ImageUtils.getBitmap(images[0].path)
                // Scales each side to 15 percent, so a 4000x3000 image becomes 600x450.
                val bitmap = ImageUtils.compressByScale(tempBitmap, 0.15f, 0.15f, true)
                // path takes the value returned by the save call, and that value is used both for
                // display and for upload.
                path = FileUtils.saveMyBitmaptoPath(path, bitmap)
                ImageLoader.loadHeadLocal(this, ivHead, path)
                // Uploads the local file. On success the presenter calls setUserHeadPicSuccess.
                mPresenter.setUserHeadPic(path)
            } catch (e: Exception) {

            }

        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_my_info
    }

    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Delivered on the main thread because the handler writes to tv_username.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Event) {
        when (event.code) {
            //修改昵称
            EventCode.CHANGE_NAME_CODE -> {
                // The string template turns a null payload into the text "null".
                nickname = "${event.t}"
                tv_username.text = "${event.t}"
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        // Deletes the compressed avatar copies made by onActivityResult when the screen closes.
        if (FileUtils.isFileExists(Constants.PICTURE_SAVE_PATH_IMAGE)) {
            FileUtils.deleteAllInDir(Constants.PICTURE_SAVE_PATH_IMAGE)
        }
    }

}
