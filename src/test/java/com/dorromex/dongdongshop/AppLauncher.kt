/*
 * Walks the start-up chain under Robolectric by following each Intent a screen starts. For each
 * one, the loop builds that Activity, gives it time for network answers and delayed posts, and
 * prints its texts. It stops when a screen starts nothing.
 */
package com.dorromex.dongdongshop

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.dorromex.dongdongshop.ui.login.splash.SplashActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as a phone's launcher does (build/start.sh runs it; it is no test): SplashActivity, then each screen
 * that the one before starts, printing what each shows, until the main screen, which is saved as a PNG.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher : AppTest() {

    @Test
    fun launch() {
        // Granted up front, so the screens' permission checks pass without any prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION)
        var activity: Activity = start<SplashActivity>()
        waitFor("privacy dialog") { activity.findViewById<View>(R.id.tv_know) != null }
        show(activity)
        println("(agreeing to the privacy terms)")
        activity.findViewById<View>(R.id.tv_know).performClick()
        while (true) {
            val next = nextStarted(activity) ?: break
            // Building from the started Intent itself keeps its extras.
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next).setup().get()
            val shown = System.currentTimeMillis()
            // Three wall-clock seconds, while waitFor idles the main looper to deliver answers.
            waitFor("the screen's data") { System.currentTimeMillis() - shown > 3000 }
            show(activity)
            // Advances the looper's clock by six seconds, so posted delays fire and can start the
            // next screen.
            pass(6)
        }
        val root = activity.window.decorView
        // root.width and root.height come from screen(), called inside show, which lays out the
        // decor view at 1080x1920.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/main-screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Main screen saved as ${png.absolutePath}")
    }

    private fun show(activity: Activity) {
        println("== ${activity.javaClass.simpleName}")
        screen(activity).forEach { println("   $it") }
    }
}
