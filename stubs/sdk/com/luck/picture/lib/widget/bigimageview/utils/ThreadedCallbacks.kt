// Stand-in for the big-image loader's ThreadedCallbacks: a proxy that runs every call of the
// wrapped callback on the main thread.
package com.luck.picture.lib.widget.bigimageview.utils

import android.os.Handler
import android.os.Looper
import java.lang.reflect.Proxy

object ThreadedCallbacks {
    private val main = Handler(Looper.getMainLooper())

    @JvmStatic
    fun <T> create(type: Class<T>, target: T): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
        main.post { method.invoke(target, *(args ?: emptyArray())) }
        null
    })
}
