/*
 * Starts MainActivity through a Compose rule, checks that the header, the three navigation labels
 * and the ad banner are on screen, then draws the window's decor view into a bitmap and writes it
 * as a PNG. The drawing runs inside runOnUiThread because views must be touched on the UI thread.
 * Native graphics mode makes Robolectric draw real pixels instead of a blank canvas.
 */
package com.example

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start job: MainActivity opens on Reports under the header, with the navigation and the ad
 * banner, and saves a picture of its window to target/screenshots/main.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun startShowsHeaderReportsNavigationAndAd() {
        compose.onNodeWithText("Fuel & Charge Tracker").assertIsDisplayed()
        // The navigation labels sit inside items whose semantics merge their children, so the bare
        // text node is only found in the unmerged tree.
        compose.onNodeWithText("Reports", useUnmergedTree = true).assertIsDisplayed()
        compose.onNodeWithText("Log Fuel", useUnmergedTree = true).assertIsDisplayed()
        compose.onNodeWithText("Settings", useUnmergedTree = true).assertIsDisplayed()
        compose.onNodeWithText("Ad").assertIsDisplayed()

        val out = File("target/screenshots/main.png")
        // The path is relative to the working directory and always has a parent, so the non-null
        // assertion holds; mkdirs creates the folder when it is missing.
        out.parentFile!!.mkdirs()
        compose.runOnUiThread {
            val view = compose.activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // PNG is lossless, so the quality argument 100 has no effect; use closes the stream
            // even if compress throws.
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // A non-empty file shows that the PNG bytes were actually written.
        assertTrue(out.length() > 0)
    }
}
