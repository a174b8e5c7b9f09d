/*
 * Runs the launch screen: it asks the presenter for the latest version, may prompt for an update,
 * and then routes the user into the app. Every outcome of the version check ends in openApp. On a
 * first launch, openApp requires accepting the privacy dialog and going through a permission
 * request before it opens AdActivity; on later launches it opens AdActivity directly. The
 * presenter is attached in initView before initData triggers the check, and it is detached in
 * onDestroy.
 */
package com.dorromex.dongdongshop.ui.login.splash

import android.Manifest
import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.content.Intent

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.dorromex.dongdongshop.App
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.login.ad.AdActivity
import com.dorromex.dongdongshop.ui.mine.setup.SplashContract
import com.dorromex.dongdongshop.ui.mine.setup.SplashPresenter
import com.dorromex.dongdongshop.ui.mine.setup.VersionBean
import com.dorromex.dongdongshop.util.LoginUtils
import com.dorromex.dongdongshop.util.PrivateDialog
import com.dorromex.dongdongshop.util.utilcode.AppUtils
import com.lxj.xpopup.XPopup
import com.tbruyelle.rxpermissions2.RxPermissions

import org.jetbrains.anko.startActivity

class SplashActivity : BaseKActivity(), SplashContract.View {

    private val mPresenter by lazy { SplashPresenter(this) }

    /**
     * setTheme comes before super.onCreate so the launcher theme is in place before the window is
     * set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme_Launcher)
        super.onCreate(savedInstanceState)
    }

    override fun layoutId(): Int = R.layout.activity_splash

    override fun initView() {
        mPresenter.attachView(this)
    }

    override fun useImmersionBar(): Boolean {
        return true
    }

    override fun initData() {
        mPresenter.checkUpgrade()
    }

    /**
     * Any difference between the version strings shows the prompt, not only a newer server
     * version: an installed 1.2.0 against a server 1.1.9 still shows the dialog.
     */
    override fun checkUpgradeSuccess(versionBean: VersionBean) {
        // Set once a dialog button handled the flow, so cancelling does not open the app twice
        var openOnCancel = true
        if (AppUtils.getAppVersionName() != versionBean.androidVersion) {
            MaterialDialog.Builder(this)
                    .title("提示")
                    .content("更新到最新版本：" + versionBean.androidVersion)
                    .onAny { dialog, which ->
                        openApp()
                        // openApp runs for both buttons before this check, so the positive button
                        // both continues the launch flow and opens the upgrade URL in a VIEW
                        // intent.
                        if (which == DialogAction.POSITIVE) {
                            val intent = Intent()
                            intent.action = "android.intent.action.VIEW"
                            val contentUrl = Uri.parse(versionBean.androidUpgradeUrl)
                            intent.data = contentUrl
                            startActivity(intent)
                        }
                        openOnCancel = false
                    }
                    .cancelListener { if (openOnCancel) openApp() }
                    .positiveText("更新")
                    .positiveColor(resources.getColor(R.color.color_33))
                    .negativeText("取消")
                    .negativeColor(resources.getColor(R.color.color_33))
                    .show()
        } else {
            openApp()
        }
    }

    override fun checkUpgradeError() {
        openApp()
    }

    private fun openApp() {
        if (LoginUtils.isFirstOpenApp()){
            if (!LoginUtils.isPrivateAccept()){
                // The privacy dialog cannot be closed by back press or an outside touch, so the
                // user must choose. Accepting saves the flag and continues; cancelling saves false
                // and exits the app.
                XPopup.Builder(this)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asCustom(PrivateDialog(this,object : PrivateDialog.PrivateDialogDelegate{
                            override fun onKnow() {
                                LoginUtils.setPrivateAccept(true)
                                rxPermissionTest()
                            }
                            override fun onCancle() {
                                LoginUtils.setPrivateAccept(false)
                                App.instance.exitApp()
                            }
                        }))
                        .show()
            }else{
                rxPermissionTest()
            }
        }else{
            startActivity<AdActivity>()
            finish()
        }
    }

    @SuppressLint("CheckResult")
    private fun rxPermissionTest() {
        val rxPermission = RxPermissions(this)
        rxPermission
                .request(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe {
                    // The emitted grant result is ignored, so AdActivity opens whether or not the
                    // permissions were granted. The first-open flag is cleared only here, so a
                    // launch that exits earlier repeats the first-run flow.
                    startActivity<AdActivity>("isfirstopenapp" to true)
                    LoginUtils.setFirstOpenApp(false)
                    finish()
                }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
