/*
 * Every server request goes through one blocking call. The parameter pairs become a map, Gson
 * turns the map into a JSON body, and the body is posted with the current session's token in a
 * header. The reply's envelope is then unpacked into a RequestResult that holds either the decoded
 * data or a BusiError. Each endpoint function below only names a path, a result type and its
 * parameter keys, then hands them to the reified call. execute() blocks the calling thread, so
 * callers run these functions off the main thread; load in PlainList does this on the IO
 * dispatcher.
 */
package com.bralatia.xiangyi.net

import com.blankj.utilcode.util.Utils
import com.bralatia.xiangyi.R
import com.bralatia.xiangyi.basic.BusiError
import com.bralatia.xiangyi.basic.RequestResult
import com.bralatia.xiangyi.bean.beans.UserBrief
import com.bralatia.xiangyi.database.table.Session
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
import com.bralatia.xiangyi.bean.forms.AliRealResultForm
import com.bralatia.xiangyi.bean.forms.AliRealResultHSForm
import com.bralatia.xiangyi.realname.net.bean.RealAuthHSInfo
import com.bralatia.xiangyi.realname.net.bean.RealAuthInfo
import com.bralatia.xiangyi.realname.net.bean.RealAuthResult
import com.bralatia.xiangyi.realname.net.form.AliRealHSNameForm
import com.bralatia.xiangyi.realname.net.form.AliRealNameForm
import com.bralatia.xiangyi.bean.beans.ChatUpResult
import com.bralatia.xiangyi.bean.beans.DynamicItemBean
import com.bralatia.xiangyi.bean.beans.HomePageInfo
import com.bralatia.xiangyi.basic.RootListData
import com.bralatia.xiangyi.bean.beans.ConversationBasicBean
import com.bralatia.xiangyi.bean.beans.GreetTextBean
import com.bralatia.xiangyi.bean.beans.TagGroup

/**
 * The app's server API: JSON posts to the base URL (the string api_base_url, or the system
 * property xiangyi.api), answered as {"code", "msg", "data"}; code 0 is success.
 */
object Api {
    /**
     * One client is shared by every request, so OkHttp reuses its connection pool and dispatcher
     * across calls.
     */
    private val client = OkHttpClient()
    val gson = Gson()

    /**
     * Read again on every call, so setting the xiangyi.api property redirects later requests
     * without a restart. Paths are appended with no separator, so the base must end with the slash
     * the paths lack.
     */
    fun baseUrl(): String = System.getProperty("xiangyi.api") ?: Utils.getApp().getString(R.string.api_base_url)

    /**
     * Reified so the anonymous TypeToken subclass keeps the full generic type, e.g.
     * List<RechargeTpl> rather than a raw List; without it Gson would build maps instead of
     * RechargeTpl items. mapOf keeps only the last value of a repeated key.
     */
    inline fun <reified T> call(path: String, vararg params: Pair<String, Any?>): RequestResult<T> =
        call(path, object : TypeToken<T>() {}.type, mapOf(*params))

    fun <T> call(path: String, type: Type, params: Map<String, Any?>): RequestResult<T> = try {
        // Gson leaves out map entries whose value is null by default, so a null mobile, code or
        // token is sent as no key at all.
        val body = RequestBody.create(MediaType.get("application/json"), gson.toJson(params))
        val request = Request.Builder().url(baseUrl() + path).post(body)
            .header("token", SessionUtils.getCurrentSession()?.token ?: "").build()
        // use closes the response even when parsing below throws.
        client.newCall(request).execute().use { response ->
            val json = JsonParser.parseString(response.body()!!.string()).asJsonObject
            // Only the envelope's code decides the outcome, e.g. {"code":0,"data":5} gives
            // RequestResult(5) and {"code":3,"msg":"x"} gives BusiError(3, "x"). A body that is
            // not a JSON object, or one without code, throws and lands in the catch.
            val code = json["code"].asInt
            // A missing or JSON-null data on success gives a result holding null, which is how the
            // call<Any> endpoints succeed.
            if (code == 0) RequestResult(gson.fromJson<T>(json["data"], type)) else RequestResult(null, BusiError(code, json["msg"].asString))
        }
    } catch (e: Exception) {
        // Every exception (no connection, a timeout, a bad body or a missing field) becomes code
        // -1 with the same fixed message, so callers cannot tell these cases apart.
        RequestResult(null, BusiError(-1, "网络异常，请稍后重试"))
    }

    fun fastLogin(token: String) = call<Session>("login/fast", "token" to token)
    fun weiXinLogin(code: String) = call<Session>("login/weixin", "code" to code)
    /**
     * Typed Any because only success or failure matters; data is whatever Gson makes of it.
     */
    fun sendSmsCode(mobile: String) = call<Any>("login/smsCode", "mobile" to mobile)
    fun smsLogin(mobile: String, code: String) = call<Session>("login/sms", "mobile" to mobile, "code" to code)
    /**
     * PhoneNumBindActivity passes type Sms with a code and a null token, and the null token is
     * left out of the body.
     */
    fun bindMobile(uid: String, mobile: String?, type: String, code: String?, token: String?) =
        call<Session>("login/bindMobile", "uid" to uid, "mobile" to mobile, "type" to type, "code" to code, "token" to token)
    fun completeInfo(nickname: String, sex: String, inviteCode: String) =
        call<Session>("user/completeInfo", "nickname" to nickname, "sex" to sex, "inviteCode" to inviteCode)
    fun blackList() = call<List<UserBrief>>("user/blackList")

    // real-name (sm) and real-person (zr) checks, with Alipay's face service or Volcano Engine's (HS)
    fun smAuto(f: AliRealNameForm) = call<RealAuthInfo>("realname/smAuto", "metaInfos" to f.metaInfos, "realName" to f.realName, "idCard" to f.idCard)
    fun smHSAuto(f: AliRealHSNameForm) = call<RealAuthHSInfo>("realname/smHSAuto", "realName" to f.realName, "idCard" to f.idCard)
    fun smResult(f: AliRealResultForm) = call<RealAuthResult>("realname/smResult", "certifyId" to f.certifyId)
    fun smHSResult(f: AliRealResultHSForm) = call<RealAuthResult>("realname/smHSResult", "bytedToken" to f.bytedToken, "remark" to f.remark)
    fun zrAuto(metaInfos: String) = call<RealAuthInfo>("realname/zrAuto", "metaInfos" to metaInfos)
    fun zrHSAuto() = call<RealAuthHSInfo>("realname/zrHSAuto")
    fun zrResult(f: AliRealResultForm) = call<RealAuthResult>("realname/zrResult", "certifyId" to f.certifyId)
    fun zrHSResult(f: AliRealResultHSForm) = call<RealAuthResult>("realname/zrHSResult", "bytedToken" to f.bytedToken, "remark" to f.remark)
    fun homeInfo(userId: Long) = call<HomePageInfo>("user/homeInfo", "userId" to userId)
    fun sayHello(userId: Long) = call<ChatUpResult>("chat/sayHello", "userId" to userId)
    fun addBlack(userId: Long) = call<Any>("user/addBlack", "userId" to userId)
    fun removeBlack(userId: Long) = call<Any>("user/removeBlack", "userId" to userId)
    fun report(userId: Long, reason: String) = call<Any>("user/report", "userId" to userId, "reason" to reason)
    fun postList(userId: Long) = call<List<DynamicItemBean>>("post/list", "userId" to userId)
    // mine page and the screens it opens
    fun userDetail() = call<UserDetailInfo>("user/detail")
    fun signIn() = call<SignDetailItem>("user/signIn")
    fun bindInviteCode(code: String) = call<InviteBasicBean>("user/bindInviteCode", "code" to code)
    /**
     * The envelope's data must be a JSON number for Gson to produce the Long.
     */
    fun balance() = call<Long>("user/balance")
    /**
     * The nested generic WatchListInfo<WatchHistoryBean> survives only because the reified token
     * captures it whole.
     */
    fun visitors() = call<WatchListInfo<WatchHistoryBean>>("user/visitors")
    fun rechargeTpls() = call<List<RechargeTpl>>("recharge/tpls")
    fun vipTpls() = call<List<VipTpl>>("vip/tpls")
    fun withdrawTpls() = call<List<WithDrawBean>>("withdraw/tpls")
    fun waterList() = call<List<Water>>("withdraw/records")
    fun taskList() = call<List<TaskType>>("task/list")
    fun greetVoices() = call<List<QuickVoiceBean>>("greet/voices")
    // quick replies, hot topics, a conversation's intimacy and love tree
    fun greetTexts() = call<RootListData<GreetTextBean>>("greet/texts")
    fun editGreetText(content: String) = call<Boolean>("greet/editText", "content" to content)
    fun delGreetText(id: Int) = call<Boolean>("greet/delText", "id" to id)
    fun hotTopics() = call<List<GreetTextBean>>("greet/hotTopics")
    fun conversationBasic(friendId: String) = call<ConversationBasicBean>("chat/basic", "friendId" to friendId)
    // publishing a post (files: name and base64 data of each picture or the video), profile tags
    fun publishPost(content: String, type: Int, files: List<Map<String, String>>, location: String) =
        call<Long>("post/publish", "content" to content, "type" to type, "files" to files, "location" to location)
    fun userTags() = call<List<TagGroup>>("user/tags")
    /**
     * The names travel under the key tags, as a JSON array of strings.
     */
    fun saveTags(names: List<String>) = call<Any>("user/saveTags", "tags" to names)
}
