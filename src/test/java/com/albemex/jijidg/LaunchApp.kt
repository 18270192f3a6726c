/*
 * Acts as a scripted screen capture rather than a check: nothing is asserted. The run fails only
 * if a tap target never appears within ten seconds or the image cannot be written. Taps run in
 * order, then the semantics tree is dumped, then the window is drawn into a bitmap.
 */
package com.albemex.jijidg

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start, not a test: `mvn -B test -Dtest=LaunchApp -Dtaps="同意并继续,下一步 ✨"` launches MainActivity
 * under Robolectric, taps the given texts (or icon descriptions) in order, prints the texts on screen and writes
 * target/screenshots/launch.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h693dp-xxhdpi")
class LaunchApp {
    /**
     * Launches MainActivity before launch() runs, so the screen is already up when the first tap
     * is looked for.
     */
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test fun launch() {
        // Splitting, trimming and dropping empty pieces means an unset property or input like
        // "a,,b" produces no blank taps. Each piece matches either visible text or a content
        // description.
        System.getProperty("taps").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }.forEach { text ->
            val target = hasText(text) or hasContentDescription(text)
            rule.waitUntil(10_000) { rule.onAllNodes(target).fetchSemanticsNodes().isNotEmpty() }
            // When several nodes match, the first in tree order is tapped.
            rule.onAllNodes(target)[0].performClick()
            rule.waitForIdle()
            println("LaunchApp: tapped $text")
        }
        // The pause and idle wait come before the tree is read and drawn, so both reflect the
        // state after the last tap has settled.
        Thread.sleep(500)
        rule.waitForIdle()
        // Every root is walked depth-first, since dialogs and popups have their own roots. Texts
        // are printed indented and descriptions in brackets.
        rule.onAllNodes(androidx.compose.ui.test.isRoot()).fetchSemanticsNodes().forEach { root ->
            fun walk(n: androidx.compose.ui.semantics.SemanticsNode) {
                n.config.getOrNull(SemanticsProperties.Text)?.forEach { println("  " + it.text) }
                n.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { println("  [$it]") }
                n.children.forEach { walk(it) }
            }
            walk(root)
        }
        val view = rule.activity.window.decorView
        // The bitmap matches the decor view's size. Drawing happens on the UI thread, and native
        // graphics mode makes it produce real pixels.
        val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        rule.runOnUiThread { view.draw(Canvas(bmp)) }
        // The path is relative to the working directory, and mkdirs creates target/screenshots
        // when it is missing.
        val out = File("target/screenshots/launch.png").apply { parentFile!!.mkdirs() }
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("LaunchApp: ${bmp.width}x${bmp.height} -> $out")
    }
}
