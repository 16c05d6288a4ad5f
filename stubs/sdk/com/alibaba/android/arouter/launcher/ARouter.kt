// Stand-in for ARouter's launcher: the real library finds its route table through a Gradle plugin
// or by scanning the APK's dex files, neither of which exists here. This one resolves a path to
// the manifest activity whose @Route(path = ...) names it (the annotation is kept in the class
// file only, so the class file is read) and starts it with the bundle. An unknown path opens
// nothing and logs, as the library does.
package com.alibaba.android.arouter.launcher

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log

class ARouter private constructor() {

    class Postcard(val path: String) {
        val extras = Bundle()

        fun with(bundle: Bundle?) = apply { bundle?.let { extras.putAll(it) } }
        fun withString(key: String, value: String?) = apply { extras.putString(key, value) }

        fun navigation(context: Context? = null): Any? {
            val from = context ?: app ?: return null
            val target = find(from, path) ?: return null.also { Log.w("ARouter", "There is no route match the path [$path]") }
            val intent = Intent(from, target).putExtras(extras)
            if (from !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            from.startActivity(intent)
            return null
        }
    }

    fun build(path: String) = Postcard(path)

    companion object {
        private var app: Application? = null
        private val instance = ARouter()
        private val routes = HashMap<String, Class<*>?>()

        @JvmStatic
        fun init(application: Application) {
            app = application
        }

        @JvmStatic
        fun getInstance() = instance

        private fun find(context: Context, path: String): Class<*>? = routes.getOrPut(path) {
            val route = "Lcom/alibaba/android/arouter/facade/annotation/Route;".toByteArray()
            val value = path.toByteArray().let { byteArrayOf(1, (it.size shr 8).toByte(), it.size.toByte()) + it }
            context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES).activities.orEmpty()
                .map { Class.forName(it.name) }
                .firstOrNull { c ->
                    val bytes = c.getResourceAsStream("/" + c.name.replace('.', '/') + ".class")?.use { it.readBytes() } ?: return@firstOrNull false
                    contains(bytes, route) && contains(bytes, value)
                }
        }

        private fun contains(bytes: ByteArray, part: ByteArray) =
            (0..bytes.size - part.size).any { i -> part.indices.all { bytes[i + it] == part[it] } }
    }
}
