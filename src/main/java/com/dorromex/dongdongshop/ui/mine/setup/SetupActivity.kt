/*
 * Drives the account settings screen, where each row either opens another activity or sends a
 * request through SetupPresenter. The presenter answers through the SetupContract.View callbacks,
 * which update the user saved by LoginUtils and then the views. The password and phone click
 * handlers branch on label text that initData writes from the saved user, so that text doubles as
 * state. The fields isChecked, versionBean and nickName carry state between a click and the
 * presenter's later callback. A REFRESH_SETUP_CODE event reruns initData so that the labels follow
 * changes made on other screens.
 */
package com.dorromex.dongdongshop.ui.mine.setup

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import cn.jpush.android.api.JPushInterface
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import com.afollestad.materialdialogs.MaterialDialog
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.home.recommend.banner.BannerWebActivity
import com.dorromex.dongdongshop.ui.login.LoginActivity
import com.dorromex.dongdongshop.ui.mine.setup.about.AboutActivity
import com.dorromex.dongdongshop.ui.mine.setup.addmoblie.AddMobileActivity
import com.dorromex.dongdongshop.ui.mine.setup.changemobile.ChangeMobileActivity
import com.dorromex.dongdongshop.ui.mine.setup.changepassword.ChangePasswordActivity
import com.dorromex.dongdongshop.ui.mine.setup.suggestion.SuggestionActivity
import com.dorromex.dongdongshop.util.LoginUtils
import com.dorromex.dongdongshop.util.eventBus.Event
import com.dorromex.dongdongshop.util.eventBus.EventCode
import com.dorromex.dongdongshop.util.jpush.TagAliasOperatorHelper
import com.dorromex.dongdongshop.util.utilcode.AppUtils
import com.dorromex.dongdongshop.util.utilcode.FileUtils
import com.dorromex.dongdongshop.util.utilcode.MaterialDialogUtils
import com.dorromex.dongdongshop.util.utilcode.StringUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.dorromex.dongdongshop.widget.helper.DialogManager

import kotlinx.android.synthetic.main.activity_main_setup.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import org.jetbrains.anko.startActivity

/**
 * 设置
 */
class SetupActivity : BaseKActivity(), SetupContract.View {

    /**
     * Created lazily on first use, which is the attachView call in initView; onDestroy detaches
     * it.
     */
    private val mPresenter: SetupPresenter by lazy { SetupPresenter(this) }
    /**
     * Mirrors the push switch: true means push is on, matching isJpush "0". The click handler
     * flips it before the server answers, setUserPushSuccess reads it as the requested state, and
     * setUserPushError flips it back.
     */
    var isChecked = false
    /**
     * Set only in checkUpgradeSuccess and read by the version item's click handler, which does
     * nothing until the check has answered.
     */
    private lateinit var versionBean: VersionBean
    /**
     * Holds the WeChat nickname from onComplete until setBoundWxSuccess writes it into the saved
     * user once the server confirms the binding; it stays empty until an authorisation completes.
     */
    private var nickName = ""

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Attaches the presenter before any click handler below can call it.
        mPresenter.attachView(this)
        view_back.setOnClickListener { finish() }
        tv_toolbar_title.text = "设置"

        //修改密码
        view_item1.setOnClickListener {
            // The label comes from initData: passwordSetStatus "1" shows this text and opens type
            // 1; otherwise type 0 opens, but only when a mobile number is bound.
            if (tv_change_pass.text == "修改密码") {
                startActivity<ChangePasswordActivity>("type" to 1)
            } else {
                val user = LoginUtils.getUser()
                // A null user does not compare equal to "0", so it falls through to the type 0
                // screen.
                if (user?.mobileBindStatus == "0") {
                    ToastUtils.showShort("请先绑定手机号")
                } else {
                    startActivity<ChangePasswordActivity>("type" to 0)
                }
            }
        }

        //修改绑定的手机号码
        view_item2.setOnClickListener {
            // If the label holds neither text, for example before initData has run, the click does
            // nothing.
            if (tv_phone.text == "修改绑定的手机号") {
                startActivity<ChangeMobileActivity>()
            } else if (tv_phone.text == "绑定手机号") {
                startActivity<AddMobileActivity>()
            }
        }

        //绑定微信
        view_item9.setOnClickListener {
            if (!StringUtils.isWeixinAvilible(this)) {
                ToastUtils.showShort("您还未安装微信")
                return@setOnClickListener
            }
            val user = LoginUtils.getUser()
            // Only an unbound account (wxBindStatus "0") starts authorisation; for any other
            // status the click has no effect.
            if (user?.wxBindStatus == "0") {
                val wechat = ShareSDK.getPlatform(Wechat.NAME)
                // Drops any cached authorisation so that showUser has to fetch a fresh profile.
                if (wechat.isAuthValid) {
                    wechat.removeAccount(true)
                }
                wechat.platformActionListener = object : PlatformActionListener {

                    override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
                        try {
                            // Reads the stored authorisation data as JSON; a missing key throws
                            // JSONException, which is caught below, so no bind request is sent.
                            val jsonObject = JSONObject(platform.db.exportData())
                            nickName = jsonObject.getString("nickname")
                            val openid = jsonObject.getString("openid")
                            val nickname = jsonObject.getString("nickname")
                            val icon = jsonObject.getString("icon")

                            mPresenter.setBoundWx(openid, nickname, icon)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }

                    override fun onError(platform: Platform, i: Int, throwable: Throwable) {
                        throwable.printStackTrace()
                    }

                    override fun onCancel(platform: Platform, i: Int) {}
                }
                wechat.SSOSetting(false)
                ShareSDK.setActivity(this)
                // Starts authorisation and the profile fetch; the outcome arrives in the listener
                // set above.
                wechat.showUser(null)
            }
        }

        //清除缓存
        val tv_CacheSize = findViewById<TextView>(R.id.tvCacheSize)
        // Shows the size of the internal cache directory only, although clearing also empties the
        // external cache.
        tv_CacheSize.text = "" + FileUtils.getDirSize(cacheDir)
        view_item3.setOnClickListener {
            MaterialDialogUtils.showBasicDialog(this, "提示", "是否清除缓存?")
                    .onPositive { dialog, which ->
                        DialogManager.showDialog(this, "清除缓存...")
                        // Deletion runs synchronously inside the click callback, between showing
                        // and dismissing the progress dialog; the label is then set to a fixed
                        // zero text rather than measured again.
                        FileUtils.deleteAllInDir(externalCacheDir)
                        FileUtils.deleteAllInDir(cacheDir)
                        DialogManager.dissmiss()
                        tv_CacheSize.text = "0.00MB"
                        showToast("清除成功!")
                    }.show()
        }

        //版本更新
        view_item5.setOnClickListener {
            // versionBean exists only after checkUpgradeSuccess, so clicks made before the check
            // answers are ignored.
            if (!::versionBean.isInitialized) return@setOnClickListener
            val versionName = AppUtils.getAppVersionName()
            // Exact string comparison: any difference, even an older server version such as
            // "1.1.9" against an app at "1.2.0", opens the update dialog.
            if (versionName == versionBean.androidVersion) {
                ToastUtils.showShort("已是最新版本")
            } else {
                MaterialDialog.Builder(this)
                        .title("提示")
                        .content("有最新版本：" + versionBean.androidVersion)
                        .onPositive { dialog, which ->
                            val intent = Intent()
                            // A VIEW intent with the upgrade URL lets the system choose the app
                            // that opens the link.
                            intent.action = "android.intent.action.VIEW"
                            val content_url = Uri.parse(versionBean.androidUpgradeUrl)
                            intent.data = content_url
                            startActivity(intent)
                        }
                        .positiveText("更新")
                        .negativeText("取消")
                        .show()
            }
        }

        //意见反馈
        view_item4.setOnClickListener { startActivity<SuggestionActivity>() }

        //推送开关
        val user = LoginUtils.getUser()
        // isJpush "0" means push is on; a null user leaves the switch off.
        isChecked = user?.isJpush == "0"
        if (isChecked) {
            switch1.setImageResource(R.mipmap.commodity_dizhi_icon_kai)
        } else {
            switch1.setImageResource(R.mipmap.commodity_dizhi_icon_guan)
        }
        switch1.setOnClickListener {
            // Flips the state and icon at once and then asks the server; setUserPushError undoes
            // the flip if the request fails.
            if (isChecked) {
                isChecked = false
                mPresenter.setUserPush("1")

                switch1.setImageResource(R.mipmap.commodity_dizhi_icon_guan)
            } else {
                isChecked = true
                mPresenter.setUserPush("0")

                switch1.setImageResource(R.mipmap.commodity_dizhi_icon_kai)
            }
        }

        //关于我们
        view_item7.setOnClickListener { startActivity<AboutActivity>() }

        // Opens the terms and privacy page in the in-app web activity, passing the page title with
        // it.
        ll_about.setOnClickListener { startActivity<BannerWebActivity>("url" to "https://shop.example/Apis/Article/article?article_id=1", "title" to "用户协议和隐私条款") }

        //退出账号登陆
        view_item8.setOnClickListener {
            MaterialDialogUtils.showBasicDialog(this, "提示", "确定退出登录？")
                    .onPositive { dialog, which ->
                        LoginUtils.logout()

                        //退出时关闭极光推送
                        if (!JPushInterface.isPushStopped(applicationContext)) {
                            JPushInterface.stopPush(applicationContext)
                        }

                        // Opens the login screen and finishes this one, so Back cannot return to
                        // settings after logout.
                        startActivity<LoginActivity>()
                        finish()
                    }.show()
        }

        // Kept hidden until initData decides its visibility from the user type.
        tv_wechat_status.visibility = View.GONE

    }

    override fun initData() {
        // Starts the version check; the answer arrives in checkUpgradeSuccess.
        mPresenter.checkUpgrade()

        val user = LoginUtils.getUser()
        // Types 1 and 2 show the status only when WeChat is bound; type 3 hides group2 together
        // with the status; any other type, or a null user, leaves visibility unchanged.
        if (user?.type == 1) {
            if (LoginUtils.getUser()?.wxBindStatus == "0") {
                tv_wechat_status.visibility = View.GONE
            } else {
                tv_wechat_status.visibility = View.VISIBLE
            }
        }else if(user?.type == 2){
            if (LoginUtils.getUser()?.wxBindStatus == "0") {
                tv_wechat_status.visibility = View.GONE
            } else {
                tv_wechat_status.visibility = View.VISIBLE
            }
        }else if(user?.type == 3){
            group2.visibility = View.GONE
            tv_wechat_status.visibility = View.GONE
        }

        // These labels are the state the click handlers in initView compare against.
        if (LoginUtils.getUser()?.mobileBindStatus == "0") {
            tv_phone.text = "绑定手机号"
        } else {
            tv_phone.text = "修改绑定的手机号"
        }

        if (LoginUtils.getUser()?.passwordSetStatus == "1") {
            tv_change_pass.text = "修改密码"
        } else {
            tv_change_pass.text = "设置密码"
        }
    }

    @SuppressLint("SetTextI18n")
    override fun setBoundWxSuccess() {
        ToastUtils.showShort("绑定成功")
        // Assumes a logged-in user. It updates the cached user and then reruns initData so that
        // every label reflects the new binding.
        val user = LoginUtils.getUser()!!
        user.nickname = nickName
        user.wxBindStatus = "1"
        LoginUtils.saveUser(user)

        tv_wechat_status.visibility = View.VISIBLE

        initData()
    }


    @SuppressLint("SetTextI18n")
    override fun checkUpgradeSuccess(versionBean: VersionBean) {
        // Storing the bean enables the version row's click handler.
        this.versionBean = versionBean
        val versionName = AppUtils.getAppVersionName()

        // The label changes only when the versions differ; otherwise the layout's text stays.
        if (versionName != versionBean.androidVersion) {
            tv_version.text = "新版本" + versionBean.androidVersion
        }
    }

    override fun setUserPushSuccess() {
        val user = LoginUtils.getUser()
        // isChecked was already flipped by the click, so it holds the state just accepted by the
        // server; the JPush tag and the stop or resume call follow from it.
        if (isChecked) {
            user!!.isJpush = "0"
            setTag("receive")
            if (JPushInterface.isPushStopped(applicationContext)) {
                JPushInterface.resumePush(applicationContext)
            }
        } else {
            setTag("unreceive")
            user!!.isJpush = "1"
            if (!JPushInterface.isPushStopped(applicationContext)) {
                JPushInterface.stopPush(applicationContext)
            }
        }

        // Persists the new isJpush so that initView shows the same switch state next time.
        LoginUtils.saveUser(user)

        ToastUtils.showShort("设置成功")
    }

    // Replaces the JPush tags with the comma-separated list; gives up on any invalid tag
    private fun setTag(tag: String) {
        // Example: "a,b,a," splits to a, b, a and an empty string; dropLastWhile removes the
        // trailing empty entry, and the LinkedHashSet keeps a then b in first-seen order.
        if (TextUtils.isEmpty(tag)) return
        val ss = tag.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val tags = LinkedHashSet<String>()
        for (s in ss) {
            if (!StringUtils.isValidTagAndAlias(s)) return
            tags.add(s)
        }

        val tagAliasBean = TagAliasOperatorHelper.TagAliasBean()
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET
        // Bumps the shared counter and then passes that same value to handleAction, so each
        // request carries a fresh sequence number.
        TagAliasOperatorHelper.sequence++
        tagAliasBean.tags = tags
        // Marks this as a tag operation rather than an alias operation.
        tagAliasBean.isAliasAction = false
        TagAliasOperatorHelper.getInstance().handleAction(applicationContext, TagAliasOperatorHelper.sequence, tagAliasBean)
    }

    override fun setUserPushError() {
        ToastUtils.showShort("设置失败")
        // Reverses the flip made by the switch click, restoring the state that was in place before
        // the failed request.
        if (isChecked) {
            isChecked = false
            switch1.setImageResource(R.mipmap.commodity_dizhi_icon_guan)
        } else {
            isChecked = true
            switch1.setImageResource(R.mipmap.commodity_dizhi_icon_kai)

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches after super.onDestroy so that later presenter callbacks do not reach this
        // activity.
        mPresenter.detachView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Event) {
        // Only REFRESH_SETUP_CODE is handled, and it re-reads the labels from the saved user;
        // other codes are ignored. It runs on the main thread because it touches views.
        when (event.code) {
            EventCode.REFRESH_SETUP_CODE -> {
                initData()
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_main_setup
    }

    /**
     * Returning true tells BaseKActivity that this screen uses EventBus, where onMessageEvent is
     * the subscriber.
     */
    override fun useEventBus(): Boolean {
        return true
    }


}
