/*
 * Shows the user's invite code, invite count and QR code image. It lets the user copy the code,
 * share an invite, or open the list of people they invited. The presenter is attached in initView,
 * asked for data through clubUser in initData, and detached in onDestroy. clubUserSuccess fills
 * the views and only then wires the share button, because sharing needs the loaded bean.
 */
package com.dorromex.dongdongshop.ui.mine.invite

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Paint
import android.text.Html

import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.mine.invite.myinvity.MyInviterActivity
import com.dorromex.dongdongshop.util.ImageLoader
import com.dorromex.dongdongshop.util.ShareUtils

import kotlinx.android.synthetic.main.activity_invite.*
import org.jetbrains.anko.startActivity

class InviteActivity : BaseKActivity(), InviteContract.View {

    private val mPresenter: InvitePresenter by lazy { InvitePresenter(this) }

    override fun layoutId(): Int {
        return R.layout.activity_invite
    }

    override fun initView() {
        mPresenter.attachView(this)
        this.view_back.setOnClickListener {
            finish()
        }

        this.ll_copy.setOnClickListener {
            // 将数据复制到剪切板
            val data = ClipData.newPlainText("text", tv_invite_num?.text)
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.primaryClip = data
            showToast("复制成功")
        }

        // Assigning paintFlags replaces all existing flags, including anti-aliasing, which is why
        // the next step turns anti-aliasing back on.
        this.tv_invite_count.paintFlags = Paint.UNDERLINE_TEXT_FLAG

        this.tv_invite_count.paint.isAntiAlias = true

        this.ll_invite.setOnClickListener {
            startActivity<MyInviterActivity>()
        }
    }

    override fun initData() {
        mPresenter.clubUser()
    }

    override fun clubUserSuccess(bean: InviteBean) {
        this.tv_invite_num.text = bean.userNo
        this.tv_invite_count.text = Html.fromHtml("<u>" + bean.count + "</u>")
        ImageLoader.loadImage(this, this.image_qrcode, bean.downloadCode)

        this.view_share.setOnClickListener {
            ShareUtils.showShare(this@InviteActivity, "开森时刻", bean.downloadCode, bean.inviteUrl, "我在开森时刻等您，我的邀请码是${bean.userNo}")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun useImmersionBar(): Boolean {
        return true
    }
}
