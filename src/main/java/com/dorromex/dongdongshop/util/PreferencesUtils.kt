/*
 * Reads and writes string and boolean values in the app's single private preferences file, which
 * is looked up by name on each call.
 */
package com.dorromex.dongdongshop.util

import android.content.Context
import android.content.SharedPreferences

/**
 * All keys live in one private preferences file of the app.
 */
object PreferencesUtils {
    private const val PREFERENCE_NAME = "dongdongshop"

    private fun preferences(context: Context): SharedPreferences =
            context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)

    /**
     * getString is nullable in the platform signature, and the fallback keeps the result non-null.
     */
    fun getString(context: Context, key: String, defaultValue: String): String =
            preferences(context).getString(key, defaultValue) ?: defaultValue

    fun putString(context: Context, key: String, value: String) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // this already sees the new value.
        preferences(context).edit().putString(key, value).apply()
    }

    fun getBoolean(context: Context, key: String, defaultValue: Boolean): Boolean =
            preferences(context).getBoolean(key, defaultValue)

    fun putBoolean(context: Context, key: String, value: Boolean) {
        preferences(context).edit().putBoolean(key, value).apply()
    }
}
