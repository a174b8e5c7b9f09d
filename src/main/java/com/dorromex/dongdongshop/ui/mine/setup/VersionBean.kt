/*
 * Holds the Android and iOS version strings and upgrade links returned by checkUpgrade; Gson maps
 * the snake_case keys, and any absent key keeps its empty default.
 */
package com.dorromex.dongdongshop.ui.mine.setup

import com.google.gson.annotations.SerializedName

data class VersionBean(

        @SerializedName("android_upgrade_url")
        var androidUpgradeUrl: String = "",
        @SerializedName("android_version")
        var androidVersion: String = "",
        @SerializedName("ios_upgrade_url")
        var iosUpgradeUrl: String = "",
        @SerializedName("ios_version")
        var iosVersion: String = ""
)
