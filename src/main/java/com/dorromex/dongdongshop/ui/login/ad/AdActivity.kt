/*
 * Shows an ad screen with a skip countdown, then opens MainActivity and finishes. initView
 * attaches the presenter and starts the countdown at once, and the config result loads the guide
 * image into iv_ad. The runnable reposts itself every second until seconds reaches zero or the
 * label is tapped. Both paths go through removeRunnable, which cancels pending posts before
 * change() navigates.
 */
package com.dorromex.dongdongshop.ui.login.ad

import android.os.Handler
import android.text.TextUtils
import com.dorromex.dongdongshop.R
import com.dorromex.dongdongshop.base.BaseKActivity
import com.dorromex.dongdongshop.ui.login.splash.SplashBean
import com.dorromex.dongdongshop.ui.main.MainActivity
import com.dorromex.dongdongshop.util.ImageLoader
import kotlinx.android.synthetic.main.activity_ad.*
import org.jetbrains.anko.startActivity

class AdActivity : BaseKActivity(),AdContract.View{
    override fun getConfigListSuccess(bean: SplashBean) {
        ImageLoader.loadImageAd(this, iv_ad, bean.guide_img)
    }

    private val mPresenter by lazy { AdPresent(this) }

    override fun initData() {
        mPresenter.getConfigList()
    }

    var isfirstopenapp = false

    var handler = Handler()

    var runnable = object :Runnable{
        override fun run() {
            // With seconds at 5 the label reads 5, 4, 3, 2, 1 at one-second steps, then the run at
            // 0 shows 0 and leaves, about five seconds in all.
            if (seconds>0){
                tv_back_num.text="$seconds 跳过"
                seconds--
                startRunnable()
            }else{
                tv_back_num.text="$seconds 跳过"
                removeRunnable()
            }

        }
    }

    var seconds=5

    override fun layoutId(): Int = R.layout.activity_ad

    override fun initView() {
        mPresenter.attachView(this)
        isfirstopenapp = intent.getBooleanExtra("isfirstopenapp",false)

        tv_back_num.text="$seconds 跳过"
        handler.postDelayed(runnable,0)
        tv_back_num.setOnClickListener {
            removeRunnable()
        }
    }

    /**
     * 加载广告图并开始倒计时
     */
    override fun onDataSuccess(msg: String) {
        // An empty message leaves the image and the countdown untouched.
        if (!TextUtils.isEmpty(msg)){
            ImageLoader.loadImage(this, iv_ad, msg)
            tv_back_num.text="$seconds 跳过"
            handler.postDelayed(runnable,0)
        }
    }

    private fun change(){
        // A first launch passes type "2" and the flag on to MainActivity; otherwise it starts with
        // no extras.
        if (isfirstopenapp){
            startActivity<MainActivity>("type" to "2","isfirstopenapp" to true)
        }else {
            startActivity<MainActivity>()
        }
        finish()
    }

    override fun useImmersionBar(): Boolean = true

    fun removeRunnable() {
        handler.removeCallbacks(runnable)
        change()
    }

    fun startRunnable(){
        handler.postDelayed(runnable,1000)
    }
}
