/*
 * Gson model carrying one image URL from the JSON key url.
 */
package com.dorromex.dongdongshop.ui.mine.order.evaluate

import com.google.gson.annotations.SerializedName

data class ImageBean(
	@SerializedName("url")
	var url: String = ""
)
