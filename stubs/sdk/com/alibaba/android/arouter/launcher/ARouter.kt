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
import java.nio.ByteBuffer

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

        // Unlike ARouter, whose getInstance throws until init has run, this stub returns its
        // instance at once. A later navigation with no context and no init then opens nothing and
        // returns null.
        @JvmStatic
        fun getInstance() = instance

        private fun find(context: Context, path: String): Class<*>? = routes.getOrPut(path) {
            context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES).activities.orEmpty()
                .map { Class.forName(it.name) }
                .firstOrNull { routeOf(it) == path }
        }

        /** The path of [c]'s @Route, read from the class file's constant pool and class annotations. */
        private fun routeOf(c: Class<*>): String? = runCatching {
            val b = ByteBuffer.wrap(c.getResourceAsStream("/" + c.name.replace('.', '/') + ".class")!!.use { it.readBytes() })
            fun u2() = b.short.toInt() and 0xFFFF
            fun skip(n: Int) = b.position(b.position() + n)
            skip(8)
            val pool = arrayOfNulls<String>(u2())
            var i = 1
            while (i < pool.size) {
                val tag = b.get().toInt()
                if (tag == 1) u2().let { pool[i] = String(b.array(), b.position(), it); skip(it) }
                else skip(when (tag) { 7, 8, 16, 19, 20 -> 2; 15 -> 3; 5, 6 -> 8; else -> 4 })
                i += if (tag == 5 || tag == 6) 2 else 1
            }
            skip(6)
            skip(2 * u2())
            repeat(2) { repeat(u2()) { skip(6); repeat(u2()) { skip(2); skip(b.int) } } }
            var path: String? = null
            repeat(u2()) {
                val name = pool[u2()]
                val length = b.int
                if (name != "RuntimeInvisibleAnnotations") skip(length) else repeat(u2()) {
                    val type = pool[u2()]
                    repeat(u2()) {
                        val key = pool[u2()]
                        skip(1)
                        val value = pool[u2()]
                        if (type == "Lcom/alibaba/android/arouter/facade/annotation/Route;" && key == "path") path = value
                    }
                }
            }
            path
        }.getOrNull()
    }
}
