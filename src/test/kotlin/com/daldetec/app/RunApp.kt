/*
 * Launches MainActivity under Robolectric with native graphics at a fixed phone-sized
 * configuration. It prints the semantics tree of the first screen and saves the drawn window as a
 * PNG; it asserts nothing.
 */
package com.daldetec.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import com.daldetec.app.ui.MainActivity
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app: MainActivity under Robolectric through the real DaldeTecApp, then writes a PNG of its
 * first screen to target/screen.png.   mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class RunApp {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun launchAndScreenshot() {
        // waitForIdle lets the first layout finish; before that the decor view may have no size,
        // and createBitmap rejects a zero width or height.
        rule.waitForIdle()
        println(rule.onRoot().printToString())
        val root = rule.activity.window.decorView
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        // Drawing the view runs on the UI thread, where view drawing has to happen.
        rule.runOnUiThread { root.draw(Canvas(bmp)) }
        val out = File("target/screen.png")
        // The path is relative to the working directory, and opening the stream fails if target/
        // does not exist there.
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("SCREENSHOT ${out.absolutePath} ${bmp.width}x${bmp.height}")
    }
}
