package com.dorromex.dongdongshop.widget.helper

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.widget.TextView

/**
 * The countdown on a "get SMS code" button: the button is disabled and shows the seconds left
 * ("59s", "58s" ...), then gets its own text back and is enabled again. One timer runs per key;
 * starting a key again restarts its countdown.
 */
class SendCodeTextTimerHelper private constructor(private val context: Context) {

    companion object {
        private val timers = HashMap<String, CountDownTimer>()

        fun with(context: Context): SendCodeTextTimerHelper {
            return SendCodeTextTimerHelper(context)
        }
    }

    fun startTimer(key: String, textView: TextView, seconds: Int) {
        timers.remove(key)?.cancel()
        val originalText = textView.text
        textView.isEnabled = false
        textView.text = "${seconds}s"
        val timer = object : CountDownTimer(seconds * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // A screen closed during the countdown stops it; its views are no longer shown.
                if ((context as? Activity)?.isFinishing == true) {
                    cancel()
                    timers.remove(key)
                    return
                }
                textView.text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                timers.remove(key)
                textView.text = originalText
                textView.isEnabled = true
            }
        }
        timers[key] = timer
        timer.start()
    }
}
