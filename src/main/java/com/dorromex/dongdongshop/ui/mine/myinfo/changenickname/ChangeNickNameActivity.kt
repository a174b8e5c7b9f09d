/*
 * Lets the user edit their nickname. The field is pre-filled from the "nickname" intent extra, and
 * the trimmed text goes to NickNamePresenter on save. After the presenter reports success, the
 * screen broadcasts the new name over EventBus and closes; the presenter is attached in initView
 * and detached in onDestroy.
 */
package com.dorromex.dongdongshop.ui.mine.myinfo.changenickname

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import kotlinx.android.synthetic.main.activity_change_nickname.*
import org.greenrobot.eventbus.EventBus

class ChangeNickNameActivity : BaseKActivity(),NickNameContract.View {
    private val mPresenter by lazy { NickNamePresenter(this) }

    override fun layoutId(): Int {
        return R.layout.activity_change_nickname
    }

    override fun initView() {
        mPresenter.attachView(this)
        view_back.setOnClickListener {
            this.finish()
        }
        tv_toolbar_title.text="昵称"
        et_name.setText(intent.getStringExtra("nickname"))
        view_save.setOnClickListener {
            // A blank field shows a toast here, and the presenter's own check (fewer than 2
            // trimmed characters) also stops it before any request.
            if (et_name.text.toString().trim()=="") ToastUtils.showShort("请输入昵称")
            mPresenter.setUserInfo(et_name.text.toString().trim())
        }
    }

    override fun initData() {
    }

    override fun saveSuccess() {
        ToastUtils.showShort("保存成功")
        // The field is read before finish(), so this event carries the saved trimmed name.
        EventBus.getDefault().post(Event(EventCode.CHANGE_NAME_CODE, et_name.text.toString().trim()))
        EventBus.getDefault().post(Event(EventCode.CHANGE_USERINFO_CODE))
        this.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
