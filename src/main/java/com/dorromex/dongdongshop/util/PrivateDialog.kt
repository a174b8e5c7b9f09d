/*
 * Centered XPopup consent dialog built from the xpo_private layout. It fills tv_num3 with the
 * agreement notice and makes the two agreement titles a blue link that opens BannerWebActivity
 * with an agreement URL and title. The tv_know and tv_reject buttons report the choice to the
 * delegate through onKnow or onCancle, then dismiss the dialog.
 */
package com.dorromex.dongdongshop.util

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.ui.home.recommend.banner.BannerWebActivity
import com.lxj.xpopup.core.CenterPopupView
import org.jetbrains.anko.startActivity

class PrivateDialog(context: Context, var delegate: PrivateDialogDelegate) : CenterPopupView(context) {



    override fun getImplLayoutId(): Int {

        return  R.layout.xpo_private

    }

    override fun initPopupContent() {
        super.initPopupContent()

        var builder = SpannableStringBuilder()
        builder.append("为了更好的保障您的权益，请您认真阅读《用户协议》和《隐私协议》的全部内容，同意并接受全部条款后开始使用我们的产品和服务。")

        // characters 18..31 cover the two agreement titles
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                context.startActivity<BannerWebActivity>("url" to "https://app.example/Apis/Article/article?article_id=1","title" to "用户协议和隐私条款")
            }

        }, 18, 31, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        findViewById<TextView>(R.id.tv_num3).text = builder

        builder.setSpan(
            ForegroundColorSpan(Color.parseColor("#00acff")),
            18,
            31,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so the
        // link would not open.
        findViewById<TextView>(R.id.tv_num3).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_num3).text = builder
        findViewById<TextView>(R.id.tv_know).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The delegate runs before dismiss, while the dialog is still showing; the reject
                // button below keeps the same order.
                delegate.onKnow()
                dismiss()
            }

        })

        findViewById<TextView>(R.id.tv_reject).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                delegate.onCancle()
             dismiss()
            }

        })
    }

    interface PrivateDialogDelegate{
        fun onKnow()
        fun onCancle()
    }
}
