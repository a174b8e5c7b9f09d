/*
 * Keeps the session in preferences through PreferencesUtils: the user as Gson JSON under "user",
 * the token under "token", plus privacy-acceptance and first-launch flags. The password lives only
 * in a field of this object. Empty strings stand for absent values; logout clears state by writing
 * them, and getUser and isLogin detect it by reading them.
 */
package com.dorromex.dongdongshop.util

import android.text.TextUtils
import com.google.gson.Gson
import com.dorromex.dongdongshop.ui.login.UserBean
import com.dorromex.dongdongshop.util.utilcode.Utils

object LoginUtils {

    fun getUser(): UserBean? {
        val userStr = PreferencesUtils.getString(Utils.getApp(), "user", "")
        // An unset or cleared "user" key reads as "", so this returns null instead of parsing.
        return if (TextUtils.isEmpty(userStr)) null else Gson().fromJson(userStr, UserBean::class.java)
    }

    fun saveUser(userBean: UserBean) {
        val gson = Gson().toJson(userBean)
        PreferencesUtils.putString(Utils.getApp(), "user", gson)
    }

    /**
     * Both must be present: a saved user with an empty token, or a token without a user, counts as
     * logged out.
     */
    fun isLogin():Boolean= getUser() != null && getToken().isNotEmpty()

    fun getToken(): String = PreferencesUtils.getString(Utils.getApp(), "token", "")

    fun saveToken(token: String) {
        PreferencesUtils.putString(Utils.getApp(), "token", token)
    }

    /**
     * Defaults to false, so consent is not assumed until setPrivateAccept(true) has been stored.
     */
    fun isPrivateAccept() = PreferencesUtils.getBoolean(Utils.getApp(), "privateaccept", false)
    fun setPrivateAccept(accept: Boolean) {
        PreferencesUtils.putBoolean(Utils.getApp(), "privateaccept", accept)
    }

    /**
     * 退出登录
     */
    fun logout() {
        PreferencesUtils.putString(Utils.getApp(), "user", "")
        PreferencesUtils.putString(Utils.getApp(), "token", "")
        PreferencesUtils.putString(Utils.getApp(), "password", "")
        // Also clear the in-memory copy, which the preference writes above do not reach.
        password = ""
    }
    // Kept in memory only, never in the preferences, where a backup could read it.
    private var password = ""
    fun getUserPassword(): String = password

    fun setUserPassword(password: String) {
        this.password = password
    }


    //是否第一次进入app
    fun isFirstOpenApp() = PreferencesUtils.getBoolean(Utils.getApp(),"isFirstOpenApp",true)
    /**
     * isFirstOpenApp reads true until this stores false.
     */
    fun setFirstOpenApp(isFirstOpenApp: Boolean) {
        PreferencesUtils.putBoolean(
            Utils.getApp(), "isFirstOpenApp", isFirstOpenApp
        )
    }
}
