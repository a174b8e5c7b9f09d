/*
 * Shows a club's invitation card: the head picture and club name come from the launching intent,
 * and the QR image arrives through the presenter's clubUserSuccess callback. Clicking share
 * snapshots constraintLayout, shows center.jpg from external storage in a dialog, then calls
 * ShareUtils.showShare1. An INVITATION_SHARE_CODE event closes that dialog.
 */
package com.dorromex.dongdongshop.ui.association.invitation

import android.app.AlertDialog
import android.app.Dialog
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.util.ImageLoader
import com.dorromex.dongdongshop.util.ShareUtils
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import com.dorromex.dongdongshop.util.utilcode.FileUtils
import com.dorromex.dongdongshop.util.utilcode.ImageUtils
import kotlinx.android.synthetic.main.activity_invitation.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InvitationActivity : BaseKActivity(),InvitationContract.View {
    /**
     * Built lazily with this activity as its Context, so it first exists when initView attaches
     * this view to it.
     */
    private val mPresenter by lazy { InvitationPresenter(this) }

    override fun layoutId(): Int {
        return R.layout.activity_invitation
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun initView() {
        mPresenter.attachView(this)
        view_back.setOnClickListener { finish() }
        view_share.setOnClickListener {
            // The two icons are hidden so the constraintLayout snapshot taken next leaves them
            // out, then shown again right after.
            iv_share.visibility = View.GONE
            iv_back.visibility = View.GONE
            FileUtils.saveMyBitmap("center", FileUtils.saveBit(constraintLayout, constraintLayout.width, constraintLayout.height))

            iv_share.visibility = View.VISIBLE
            iv_back.visibility = View.VISIBLE
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_invitaion_share, null)
            val builder = AlertDialog.Builder(this)
            builder.setView(view)
            dialog = builder.create()
            val imageView = view.findViewById<ImageView>(R.id.iv_share)
            // Loads the image from the external storage root, so this dialog only shows the
            // snapshot if the save above wrote center.jpg there.
            imageView.setImageBitmap(ImageUtils.getBitmap(Environment.getExternalStorageDirectory().toString()+"/center.jpg"))
            dialog.show()
            // Called right after dialog.show(), so the preview stays open until the share event
            // closes it.
            ShareUtils.showShare1(this,"开森时刻","","","")
        }
    }


    override fun initData() {
        // Only the QR code is fetched from the server; the name and head picture come from intent
        // extras.
        ImageLoader.loadHead(this,iv_logo,intent.getStringExtra("headPic"))
        tv_name.text = intent.getStringExtra("clubName")
        mPresenter.clubUser()

    }

    override fun clubUserSuccess(bean: InvitationBean) {
        ImageLoader.loadImage(this,image_qrcode,bean.imageCode)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun  onMessageEvent(event: Event) {
        when(event.code){
            EventCode.INVITATION_SHARE_CODE->{
                // Closes the preview dialog that the share click created.
                dialog.cancel()
            }
        }
    }

    /**
     * Reassigned on every share click, so this always refers to the most recently built dialog.
     */
    private lateinit var dialog:Dialog

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in initView.
        mPresenter.detachView()
    }
}
