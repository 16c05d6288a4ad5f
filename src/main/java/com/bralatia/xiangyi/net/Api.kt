package com.bralatia.xiangyi.net

import com.blankj.utilcode.util.Utils
import com.bralatia.xiangyi.R
import com.bralatia.xiangyi.basic.BusiError
import com.bralatia.xiangyi.basic.RequestResult
import com.bralatia.xiangyi.bean.beans.UserBrief
import com.bralatia.xiangyi.utils.SessionUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.lang.reflect.Type
import com.bralatia.xiangyi.bean.beans.ChatUpResult
import com.bralatia.xiangyi.bean.beans.DynamicItemBean
import com.bralatia.xiangyi.bean.beans.HomePageInfo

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

    fun homeInfo(userId: Long) = call<HomePageInfo>("user/homeInfo", "userId" to userId)
    fun sayHello(userId: Long) = call<ChatUpResult>("chat/sayHello", "userId" to userId)
    fun addBlack(userId: Long) = call<Any>("user/addBlack", "userId" to userId)
    fun removeBlack(userId: Long) = call<Any>("user/removeBlack", "userId" to userId)
    fun report(userId: Long, reason: String) = call<Any>("user/report", "userId" to userId, "reason" to reason)
    fun postList(userId: Long) = call<List<DynamicItemBean>>("post/list", "userId" to userId)
}
