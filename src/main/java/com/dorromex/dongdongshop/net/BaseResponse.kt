package com.dorromex.dongdongshop.net

import com.google.gson.annotations.SerializedName

/**
 * The envelope of every answer: {"code": 1, "info": "...", "data": ...}. Code 1 means the server did
 * what was asked; any other code means it refused, with the reason in info. Only code-1 answers
 * reach JsonCallback.onSuccess, so callers read just data and info. Every parameter has a default,
 * so Gson gets a no-arg constructor.
 */
class BaseResponse<T>(
        @SerializedName("code")
        var code: Int = 0,
        @SerializedName("info")
        var info: String? = null,
        @SerializedName("data")
        var data: T? = null)
