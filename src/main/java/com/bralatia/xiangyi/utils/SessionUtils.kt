package com.bralatia.xiangyi.utils

import com.bralatia.xiangyi.database.table.Session
import com.bralatia.xiangyi.net.Api
import com.tencent.mmkv.MMKV

object SessionUtils {
    private const val KEY = "CURRENT_SESSION"

    fun getCurrentSession(): Session? =
        MMKV.defaultMMKV().decodeString(KEY).takeIf { it.isNotEmpty() }?.let { Api.gson.fromJson(it, Session::class.java) }

    fun saveSession(session: Session?) = MMKV.defaultMMKV().encode(KEY, session?.let { Api.gson.toJson(it) } ?: "")

    fun getUserId(): Long = getCurrentSession()?.uid ?: 0L

    fun isMale() = getCurrentSession()?.sex == "Male"
}
