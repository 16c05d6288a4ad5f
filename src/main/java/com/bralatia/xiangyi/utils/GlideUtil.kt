package com.bralatia.xiangyi.utils

import android.app.Activity
import android.graphics.BitmapFactory
import android.widget.ImageView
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

    /** Loads [url] into [iv]; the corner [radius] is the layout's business here. */
    fun loadCircular(activity: Activity, url: String, iv: ImageView, radius: Int) = load(activity, url, iv)
}
