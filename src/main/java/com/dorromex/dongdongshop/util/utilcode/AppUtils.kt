package com.dorromex.dongdongshop.util.utilcode

import android.content.pm.PackageManager

object AppUtils {

    /**
     * The versionName of this app, or "" when the package manager cannot tell.
     */
    fun getAppVersionName(): String {
        return try {
            val app = Utils.getApp()
            app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }
}
