/*
 * Checks what app start-up leaves behind: a CookieJarImpl on OkGo's client, and the three picture
 * folders as directories.
 */
package com.dorromex.dongdongshop

import com.dorromex.dongdongshop.util.Constants
import com.lzy.okgo.OkGo
import com.lzy.okgo.cookie.CookieJarImpl
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

class AppStartTest : AppTest() {

    @Test
    fun appInitMakesTheClientAndTheAppFolders() {
        assertTrue(OkGo.getInstance().okHttpClient.cookieJar() is CookieJarImpl)
        // The path is the assert message, so a failure names the missing folder.
        listOf(Constants.PICTURE_SAVE_PATH, Constants.PICTURE_SAVE_PATH_FILE, Constants.PICTURE_SAVE_PATH_IMAGE)
                .forEach { assertTrue(it, File(it).isDirectory) }
    }
}
