/*
 * Reads and writes the huanque_sp preferences, fetched again on each access; getString never
 * returns null, because a null from the store is replaced by def.
 */
package com.bralatia.xiangyi.utils

import android.content.Context
import com.blankj.utilcode.util.Utils

object SPUtils {
    private val prefs get() = Utils.getApp().getSharedPreferences("huanque_sp", Context.MODE_PRIVATE)

    fun getBoolean(key: String, def: Boolean) = prefs.getBoolean(key, def)

    fun commitBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).commit()

    fun getString(key: String, def: String): String = prefs.getString(key, def) ?: def
}
