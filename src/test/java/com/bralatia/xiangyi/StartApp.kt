/*
 * Runs the app from its launcher to the screen it finally settles on, under Robolectric with
 * native graphics, then prints that screen's visible texts and saves it as a PNG. start keeps
 * building each activity that the previous one asked to start, idles the main looper, and hands
 * the decor view to texts and to a Canvas.
 */
package com.bralatia.xiangyi

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bralatia.xiangyi.ui.welcome.WelcomeActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.io.File

/**
 * The start example (README), not a test: starts the stub server, launches the launcher under
 * Robolectric and follows it to the screen it opens, prints what that screen shows and saves
 * it as target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        // With the choreographer paused, frame callbacks wait on the looper clock, so they run
        // only when TestEnv.idle moves it.
        ShadowChoreographer.setPaused(true)
        println("stub server at " + TestEnv.server.url)
        var activity: Activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        while (true) {
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: break
            @Suppress("UNCHECKED_CAST")
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        }
        // Ten idles advance the clock by 10 × 20 ms = 200 ms, letting posted work and frames run
        // before the screen is read.
        repeat(10) { TestEnv.idle() }
        val root = activity.window.decorView
        println("screen: " + activity.javaClass.simpleName)
        texts(root).forEach { println("  $it") }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved target/start.png")
    }

    /**
     * Walks the views depth-first, in child order. isShown fails for a hidden view and everything
     * below it, so a hidden branch adds nothing. Button labels count, since buttons are TextViews.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
