// Stand-in for the big-image loader's FrescoImageLoader: downloads the image at a URI into a
// cache file with OkHttp (file: URIs are used as they are) and reports through the callback.
package com.luck.picture.lib.widget.bigimageview.frescoloader

import android.content.Context
import android.net.Uri
import com.luck.picture.lib.widget.bigimageview.loader.ImageLoader
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread

class FrescoImageLoader private constructor(private val context: Context) : ImageLoader {
    private val calls = ConcurrentHashMap<Int, Call>()

    override fun loadImage(requestId: Int, uri: Uri, callback: ImageLoader.Callback) {
        callback.onStart()
        if (uri.scheme == "file") {
            // imageType is always 0 in this stub, here and on a cache miss; the library's loader
            // detects the type from the file.
            File(uri.path!!).let { callback.onCacheHit(0, it); callback.onSuccess(it) }
            callback.onFinish()
            return
        }
        val file = File(context.cacheDir, "bigimage_" + uri.toString().hashCode())
        callback.onCacheMiss(0, file)
        thread {
            try {
                val call = client.newCall(Request.Builder().url(uri.toString()).build()).also { calls[requestId] = it }
                call.execute().use { response ->
                    if (!response.isSuccessful) throw java.io.IOException("HTTP " + response.code())
                    file.outputStream().use { response.body()!!.byteStream().copyTo(it) }
                }
                // Only one progress report, 100 after the download; the library reports progress
                // while downloading.
                callback.onProgress(100)
                callback.onSuccess(file)
            } catch (e: Exception) {
                callback.onFail(e)
            } finally {
                calls.remove(requestId)
                callback.onFinish()
            }
        }
    }

    override fun cancel(requestId: Int) {
        calls.remove(requestId)?.cancel()
    }

    companion object {
        private val client = OkHttpClient()

        @JvmStatic
        fun with(context: Context) = FrescoImageLoader(context)
    }
}
