package com.dorromex.dongdongshop.net

import android.app.Activity
import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.dorromex.dongdongshop.util.Convert
import com.dorromex.dongdongshop.util.utilcode.MaterialDialogUtils
import com.dorromex.dongdongshop.util.utilcode.ToastUtils
import com.google.gson.stream.JsonReader
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.PostRequest
import java.lang.reflect.ParameterizedType

/**
 * Reads the answer into T, the BaseResponse named as the type argument of the (anonymous) subclass,
 * so the subclass must give that argument. A refused request (code other than 1) goes to onError
 * with the server's info toasted, never to onSuccess. With isShow a loading dialog stays up from
 * onStart to onFinish.
 */
abstract class JsonCallback<T>(private val context: Context, private val isShow: Boolean) : AbsCallback<T>() {

    constructor(context: Context) : this(context, false)

    private var dialog: MaterialDialog? = null

    /** The answer of a business success, only ever code 1. */
    abstract fun onSuccess(success: T?)

    override fun onStart(request: PostRequest<*>?) {
        super.onStart(request)
        if (isShow && context is Activity && !context.isFinishing) {
            dialog = MaterialDialogUtils.showIndeterminateProgressDialog(context, "加载中...", false).show()
        }
    }

    /**
     * Runs on OkGo's background thread. Any throw here (bad JSON, refusal) ends in onError.
     */
    @Throws(Throwable::class)
    override fun convertResponse(response: okhttp3.Response): T {
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        val body = response.body() ?: throw IllegalStateException("empty body")
        val result: T = Convert.fromJson(JsonReader(body.charStream()), type)
                ?: throw IllegalStateException("empty body")
        val envelope = result as BaseResponse<*>
        if (envelope.code != SUCCESS) {
            throw RefusedException(envelope.info)
        }
        return result
    }

    override fun onSuccess(response: Response<T>?) {
        onSuccess(response?.body())
    }

    override fun onError(response: Response<T>?) {
        super.onError(response)
        val exception = response?.exception
        if (exception is RefusedException) {
            exception.message?.let { ToastUtils.showShort(it) }
        }
    }

    override fun onFinish() {
        super.onFinish()
        // A dialog whose activity is already gone can no longer be dismissed.
        dialog?.let {
            if (it.isShowing && !(context as Activity).isDestroyed) it.dismiss()
        }
        dialog = null
    }

    /** The server answered but refused; the message is its info. */
    class RefusedException(info: String?) : Exception(info)

    companion object {
        const val SUCCESS = 1
    }
}
