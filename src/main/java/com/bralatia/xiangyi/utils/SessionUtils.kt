/*
 * Keeps the current session as JSON under one MMKV key and rebuilds it on every read, so each
 * getter parses the stored string again. saveSession(null) stores an empty string, which
 * getCurrentSession treats as no session. The derived getters then fall back to false, 0 or an
 * empty sex. Separate keys hold the face-check vendor, the real-name flag and profile fields.
 */
package com.bralatia.xiangyi.utils

import com.bralatia.xiangyi.database.table.Session
import com.bralatia.xiangyi.net.Api
import com.tencent.mmkv.MMKV

object SessionUtils {
    private const val KEY = "CURRENT_SESSION"

    fun getCurrentSession(): Session? =
        MMKV.defaultMMKV().decodeString(KEY).takeIf { it.isNotEmpty() }?.let { Api.gson.fromJson(it, Session::class.java) }

    fun saveSession(session: Session?) = MMKV.defaultMMKV().encode(KEY, session?.let { Api.gson.toJson(it) } ?: "")

    fun getRegComplete() = getCurrentSession()?.regComplete == true

    fun getUserId(): Long = getCurrentSession()?.uid ?: 0L

    /** The face-check vendor: "AliYun", "HuoShanYun" or "" (the default). */
    var rzStyle: String
        get() = MMKV.defaultMMKV().decodeString("RZ_STYLE")
        set(value) { MMKV.defaultMMKV().encode("RZ_STYLE", value) }

    var realName: Boolean
        get() = MMKV.defaultMMKV().decodeBool("REAL_NAME")
        set(value) { MMKV.defaultMMKV().encode("REAL_NAME", value) }

    /** "Male" or "Female", as the session's login answer gave it. */
    fun getSex(): String = getCurrentSession()?.sex.orEmpty()

    /**
     * Any value other than Male, including the empty sex given when there is no session, counts as
     * not male.
     */
    fun isMale() = getSex() == "Male"

    // The signed-in user's profile as the mine page last loaded it.
    fun setVip(vipType: String) = MMKV.defaultMMKV().encode("VIP_TYPE", vipType)

    fun setUserType(userType: String) = MMKV.defaultMMKV().encode("USER_TYPE", userType)

    fun setHeaderPic(headPic: String) = MMKV.defaultMMKV().encode("HEADER_PIC", headPic)
}
