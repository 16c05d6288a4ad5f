/*
 * Each load starts its own thread, downloads the url with one shared OkHttpClient, decodes the
 * body to a Bitmap and hands it to the activity's UI thread. Any failure in the request, a null
 * body, or data that does not decode leaves the ImageView unchanged. loadCircular only adds a
 * rounded outline clip before the same load, and the resource overload sets the picture directly
 * on the calling thread.
 */
package com.bralatia.xiangyi.utils

import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import com.bralatia.xiangyi.suger.dp2px
import okhttp3.OkHttpClient
import okhttp3.Request
import kotlin.concurrent.thread

/** Loads pictures into plain ImageViews: fetched with OkHttp off the main thread, set on it. */
object GlideUtil {
    private val client = OkHttpClient()

    fun load(activity: Activity, url: String, iv: ImageView) {
        thread {
            val bitmap = runCatching {
                client.newCall(Request.Builder().url(url).build()).execute().use { BitmapFactory.decodeStream(it.body()!!.byteStream()) }
            }.getOrNull() ?: return@thread
            activity.runOnUiThread { iv.setImageBitmap(bitmap) }
        }
    }


    /** Loads [url] with its corners rounded by [radius] dp. */
    fun loadCircular(activity: Activity, url: String, iv: ImageView, radius: Int) {
        iv.clipToOutline = true
        iv.outlineProvider = object : ViewOutlineProvider() {
            // The outline is taken from the view's current size each time it is asked for; radius
            // is in dp and converted with dp2px.
            override fun getOutline(view: View, outline: Outline) = outline.setRoundRect(0, 0, view.width, view.height, radius.dp2px().toFloat())
        }
        load(activity, url, iv)
    }

    fun load(activity: Activity, resId: Int, iv: ImageView) = iv.setImageResource(resId)
}
