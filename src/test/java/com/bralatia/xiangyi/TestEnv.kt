/*
 * Holds one stub server for the whole JVM, started on first use, plus looper stepping, polling,
 * blank image bytes and sign-in for tests.
 */
package com.bralatia.xiangyi

import android.os.Looper
import com.bralatia.xiangyi.database.table.Session
import com.bralatia.xiangyi.server.StubServer
import com.bralatia.xiangyi.server.User
import com.bralatia.xiangyi.utils.SessionUtils
import org.robolectric.Shadows.shadowOf

/** The stub server shared by the tests, and helpers to drive the main looper. */
object TestEnv {
    val server by lazy { StubServer().start() }

    /** Runs the main looper's due work and moves its clock on by a frame. */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))

    /** Idles the main looper (unless not [idling]) until [done] holds, waiting for background work up to 5 s. */
    fun waitFor(idling: Boolean = true, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            if (idling) idle()
        }
        // done is checked once more after the loop, so a condition met right at the deadline still
        // passes; otherwise this throws IllegalStateException with "timed out".
        check(done()) { "timed out" }
    }

    /**
     * Encodes an all-black width×height RGB image. A format that ImageIO has no writer for writes
     * nothing, which gives an empty array.
     */
    fun png(width: Int, height: Int, format: String = "png"): ByteArray = java.io.ByteArrayOutputStream().also {
        javax.imageio.ImageIO.write(java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB), format, it)
    }.toByteArray()

    /** Signs [user] in on the server and stores the session as the app does. */
    fun signIn(user: User): User = user.also { SessionUtils.saveSession(Session(it.userId, server.login(it))) }
}
