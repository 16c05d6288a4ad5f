// Stand-in for Tencent MMKV, whose native library cannot load here: a key-value store over
// SharedPreferences with the members the app calls.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val prefs: SharedPreferences) {

    fun encode(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).commit()
    fun encode(key: String, value: Int) = prefs.edit().putInt(key, value).commit()
    fun encode(key: String, value: Long) = prefs.edit().putLong(key, value).commit()
    fun encode(key: String, value: String?) = prefs.edit().putString(key, value).commit()

    fun decodeBool(key: String, defaultValue: Boolean = false) = prefs.getBoolean(key, defaultValue)
    fun decodeInt(key: String, defaultValue: Int = 0) = prefs.getInt(key, defaultValue)
    fun decodeLong(key: String, defaultValue: Long = 0L) = prefs.getLong(key, defaultValue)
    /**
     * A missing key read with no default gives an empty string here, unlike MMKV, whose
     * decodeString(key) gives null.
     */
    fun decodeString(key: String, defaultValue: String = ""): String = prefs.getString(key, null) ?: defaultValue

    companion object {
        private var default: MMKV? = null

        @JvmStatic
        fun initialize(context: Context): String {
            default = MMKV(context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE))
            return context.filesDir.absolutePath + "/mmkv"
        }

        @JvmStatic
        fun defaultMMKV(): MMKV = default ?: throw IllegalStateException("You should Call MMKV.initialize() first.")
    }
}
