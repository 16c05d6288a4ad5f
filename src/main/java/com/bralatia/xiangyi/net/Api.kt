package com.bralatia.xiangyi.net

import com.blankj.utilcode.util.Utils
import com.bralatia.xiangyi.R
import com.bralatia.xiangyi.basic.BusiError
import com.bralatia.xiangyi.basic.RequestResult
import com.bralatia.xiangyi.bean.beans.UserBrief
import com.bralatia.xiangyi.bean.beans.InviteBasicBean
import com.bralatia.xiangyi.bean.beans.QuickVoiceBean
import com.bralatia.xiangyi.bean.beans.RechargeTpl
import com.bralatia.xiangyi.bean.beans.SignDetailItem
import com.bralatia.xiangyi.bean.beans.TaskType
import com.bralatia.xiangyi.bean.beans.UserDetailInfo
import com.bralatia.xiangyi.bean.beans.VipTpl
import com.bralatia.xiangyi.bean.beans.WatchHistoryBean
import com.bralatia.xiangyi.bean.beans.WatchListInfo
import com.bralatia.xiangyi.bean.beans.Water
import com.bralatia.xiangyi.bean.beans.WithDrawBean
import com.bralatia.xiangyi.utils.SessionUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.lang.reflect.Type

/**
 * The app's server API: JSON posts to the base URL (the string api_base_url, or the system
 * property xiangyi.api), answered as {"code", "msg", "data"}; code 0 is success.
 */
object Api {
    private val client = OkHttpClient()
    val gson = Gson()

    fun baseUrl(): String = System.getProperty("xiangyi.api") ?: Utils.getApp().getString(R.string.api_base_url)

    inline fun <reified T> call(path: String, vararg params: Pair<String, Any?>): RequestResult<T> =
        call(path, object : TypeToken<T>() {}.type, mapOf(*params))

    fun <T> call(path: String, type: Type, params: Map<String, Any?>): RequestResult<T> = try {
        val body = RequestBody.create(MediaType.get("application/json"), gson.toJson(params))
        val request = Request.Builder().url(baseUrl() + path).post(body)
            .header("token", SessionUtils.getCurrentSession()?.token ?: "").build()
        client.newCall(request).execute().use { response ->
            val json = JsonParser.parseString(response.body()!!.string()).asJsonObject
            val code = json["code"].asInt
            if (code == 0) RequestResult(gson.fromJson<T>(json["data"], type)) else RequestResult(null, BusiError(code, json["msg"].asString))
        }
    } catch (e: Exception) {
        RequestResult(null, BusiError(-1, "网络异常，请稍后重试"))
    }

    fun blackList() = call<List<UserBrief>>("user/blackList")

    // mine page and the screens it opens
    fun userDetail() = call<UserDetailInfo>("user/detail")
    fun signIn() = call<SignDetailItem>("user/signIn")
    fun bindInviteCode(code: String) = call<InviteBasicBean>("user/bindInviteCode", "code" to code)
    fun balance() = call<Long>("user/balance")
    fun visitors() = call<WatchListInfo<WatchHistoryBean>>("user/visitors")
    fun rechargeTpls() = call<List<RechargeTpl>>("recharge/tpls")
    fun vipTpls() = call<List<VipTpl>>("vip/tpls")
    fun withdrawTpls() = call<List<WithDrawBean>>("withdraw/tpls")
    fun waterList() = call<List<Water>>("withdraw/records")
    fun taskList() = call<List<TaskType>>("task/list")
    fun greetVoices() = call<List<QuickVoiceBean>>("greet/voices")
}
