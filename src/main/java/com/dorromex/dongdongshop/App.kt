/*
 * Sets up the application process: it keeps the application context and instance in static
 * properties and, at start, configures the image loaders, network client, push, sharing, customer
 * chat and picture folders. All setup runs once, in order, from onCreate. Later code reaches the
 * configured singletons, such as OkGo, ImagePicker, Album and the image loader, through their own
 * static accessors.
 */
package com.dorromex.dongdongshop

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.StrictMode
import android.support.multidex.MultiDex
import cn.jpush.android.api.JPushInterface
import com.dorromex.dongdongshop.util.Constants
import com.dorromex.dongdongshop.util.GlideImageLoader
import com.dorromex.dongdongshop.util.MediaLoader
import com.dorromex.dongdongshop.util.utilcode.LogUtils
import com.dorromex.dongdongshop.util.utilcode.Utils
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.view.CropImageView
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.cookie.CookieJarImpl
import com.lzy.okgo.cookie.store.SPCookieStore
import com.lzy.okgo.interceptor.HttpLoggingInterceptor
import com.meiqia.core.callback.OnInitCallback
import com.meiqia.meiqiasdk.util.MQConfig
import com.mob.MobSDK
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.QueueProcessingType
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumConfig
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import kotlin.properties.Delegates
import okhttp3.OkHttpClient

class App:Application() {
    private val MQ_APPKEY = "YOUR_MEIQIA_APP_KEY"

    companion object {
        /**
         * Backed by Delegates.notNull, so reading context or instance before onCreate assigns them
         * throws IllegalStateException; only this class can set them.
         */
        var context: Context by Delegates.notNull()
            private set
        var instance:App by Delegates.notNull()
            private set
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Installed here, before onCreate, so classes in secondary dex files can be loaded by
        // every init step that follows.
        MultiDex.install(this)
    }

    @SuppressLint("NewApi")
    override fun onCreate() {
        super.onCreate()
        // Assigned before the init calls because initJPush reads App.context rather than this.
        context=applicationContext
        instance=this
        initImageLoader(this)
        Utils.init(this)
        initMob()
        initOkGo()
        initJPush()
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
        Album.initialize(AlbumConfig.newBuilder(this)
                .setAlbumLoader(MediaLoader())
                .build())
        initImagePicker()
        initFile()
        initMeiQia()
    }

    private fun initMeiQia() {
        try {
            // Setup results arrive later through the callback and are only logged at error level;
            // the try only catches exceptions thrown by the init call itself.
            MQConfig.init(this, MQ_APPKEY, object : OnInitCallback {
                override fun onSuccess(clientId: String) {
                    LogUtils.e("onSuccess_ clientId:$clientId")
                }

                override fun onFailure(code: Int, message: String) {
                    LogUtils.e("onFailure_$message")
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Creates each of the three picture folders from Constants when absent; mkdirs also creates
     * missing parents, and its result is not checked here.
     */
    private fun initFile() {
        val savepath = File(Constants.PICTURE_SAVE_PATH)
        val savepathfile = File(Constants.PICTURE_SAVE_PATH_FILE)
        val savepathimage = File(Constants.PICTURE_SAVE_PATH_IMAGE)
        if (!savepath.exists()) {
            savepath.mkdirs()
        }
        if (!savepathfile.exists()) {
            savepathfile.mkdirs()
        }
        if (!savepathimage.exists()) {
            savepathimage.mkdirs()
        }
    }

    private fun initImagePicker() {
        val imagePicker = ImagePicker.getInstance()
        imagePicker.isMultiMode = false
        //设置图片加载器
        imagePicker.setImageLoader(GlideImageLoader())
        //设置是否显示拍照按钮
        imagePicker.isShowCamera = true
        //不需要裁剪照片
        imagePicker.isCrop = false
        //允许保存裁剪后的矩形照片
        imagePicker.isSaveRectangle = true
        //设置裁剪框的形状矩形
        imagePicker.style = CropImageView.Style.RECTANGLE
        //宽
        imagePicker.focusWidth = 80
        //高
        imagePicker.focusHeight = 80
        //输出图片尺寸100
        imagePicker.outPutX = 100
        imagePicker.outPutY = 100
    }

    private fun initMob() {
        MobSDK.init(this)
    }

    private fun initImageLoader(context: Context) {
        // Threads run at priority 3 (NORM_PRIORITY 5 minus 2); LIFO serves the most recently
        // requested image first; memory keeps one size per image URI, and disk cache files are
        // named by MD5.
        val configuration = ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build()
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(configuration)
    }

    private fun initOkGo() {
        val builder = OkHttpClient.Builder()
        //log相关
        val loggingInterceptor: HttpLoggingInterceptor = HttpLoggingInterceptor("OKGO")
        // BODY level logs full request and response bodies under the tag OKGO.
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY)
        loggingInterceptor.setColorLevel(Level.OFF)
        builder.addInterceptor(loggingInterceptor)

        // 60000 ms is 60 s each for read, write and connect.
        builder.readTimeout(60000, TimeUnit.MILLISECONDS)
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS)
        builder.connectTimeout(60000, TimeUnit.MILLISECONDS)
        // Cookies are kept in SharedPreferences through SPCookieStore, so a server session
        // survives app restarts.
        builder.cookieJar(CookieJarImpl(SPCookieStore(this)))

        // Requests go through this client with caching off, and a failed request is retried up to
        // 3 more times.
        OkGo.getInstance().init(this)
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(-1L)
                .setRetryCount(3)
    }

    private fun initJPush() {
        // Debug mode is on, so the push SDK writes verbose logs.
        JPushInterface.setDebugMode(true)
        JPushInterface.init(context)
    }

    fun exitApp() {
        try {
            // Ends the process with status 0; an exception from this step is printed and
            // swallowed.
            System.exit(0)
            android.os.Process.killProcess(android.os.Process.myPid())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
