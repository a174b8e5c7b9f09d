package com.dorromex.dongdongshop.util.utilcode

import android.app.Application

/**
 * Keeps the Application for the utils that need a Context. App.onCreate calls init first.
 */
object Utils {
    private var app: Application? = null

    fun init(app: Application) {
        this.app = app
    }

    fun getApp(): Application = app ?: throw IllegalStateException("Utils.init(Application) has not been called")
}
