/*
 * Opens the ShareSDK one-key share panel in two ways. showShare sets title, link, text, image URL,
 * comment and site for every platform, then adjusts only the title per platform. showShare1 sets
 * no shared fields up front. Its per-platform callback posts an invitation-share event and points
 * WeChat, WeChat Moments, QQ and QZone at center.jpg in external storage with share type 2. Both
 * show a short failure toast on error and ignore completion and cancellation.
 */
package com.dorromex.dongdongshop.util

import android.content.Context
import android.os.Environment
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import org.greenrobot.eventbus.EventBus

object ShareUtils {
    /**
     * url serves as the title link, target link and site address; content is both text and
     * comment; image goes in as a URL, not a file path.
     */
    fun showShare(context: Context, title: String, image: String, url: String, content: String) {


        val oks = OnekeyShare()
        // 关闭sso授权
        oks.disableSSOWhenAuthorize()

        // title标题，微信、QQ和QQ空间等平台使用
        oks.title = title

        // titleUrl QQ和QQ空间跳转链接
        oks.titleUrl = url

        oks.text = content

        oks.imageUrl = image

        oks.url = url

        oks.comment = content
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(title)

        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.siteUrl = url


        // Runs for the platform the user picks: with title "A" and content "B", WeChat Moments
        // posts "B" as its title and every other platform posts "A".
        oks.setShareContentCustomizeCallback(ShareContentCustomizeCallback { platform, paramsToShare ->
            if (WechatMoments.NAME == platform.name) {
                paramsToShare.title = content
            } else {
                paramsToShare.title = title
            }
        })

        oks.setCallback(object : PlatformActionListener {
            // Success and cancel give no feedback; only onError shows a toast.
            override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
            }

            override fun onError(platform: Platform, i: Int, throwable: Throwable) {
                ToastUtils.showShort("分享失败")
            }

            override fun onCancel(platform: Platform, i: Int) {
            }

        })

        // 启动分享GUI
        oks.show(context)
    }

    fun showShare1(context: Context, title: String, image: String, url: String, content: String) {


        val oks = OnekeyShare()
        // 关闭sso授权
        oks.disableSSOWhenAuthorize()


        oks.setShareContentCustomizeCallback(ShareContentCustomizeCallback { platform, params ->
            EventBus.getDefault().post(Event(EventCode.INVITATION_SHARE_CODE))
            // Names compare ignoring case. Only the two WeChat branches set a title; QQ and QZone
            // get just the image path and share type.
            if (platform.name.equals(Wechat.NAME, true)) {
                params.setTitle(title)
                params.setImagePath("${Environment.getExternalStorageDirectory()}/center.jpg")
                params.setShareType(2)
            } else if (platform.name.equals(WechatMoments.NAME, true)) {
                params.setTitle(title)
                params.setImagePath("${Environment.getExternalStorageDirectory()}/center.jpg")
                params.setShareType(2)
            } else if (platform.name.equals(QQ.NAME, true)) {
                params.setImagePath("${Environment.getExternalStorageDirectory()}/center.jpg")
                params.setShareType(2)
            } else if (platform.name.equals(QZone.NAME, true)) {
                params.setImagePath("${Environment.getExternalStorageDirectory()}/center.jpg")
                params.setShareType(2)
            }
        })
        oks.setCallback(object : PlatformActionListener {
            override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
            }

            override fun onError(platform: Platform, i: Int, throwable: Throwable) {
                ToastUtils.showShort("分享失败")
            }

            override fun onCancel(platform: Platform, i: Int) {
            }

        })

        // 启动分享GUI
        oks.show(context)
    }
}
