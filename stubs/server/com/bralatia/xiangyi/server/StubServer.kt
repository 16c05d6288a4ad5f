// Stand-in for the app's backend: a small HTTP server (JDK HttpServer + Gson) with in-memory
// state, answering the app's JSON posts as {"code", "msg", "data"}. Started by the tests and by
// the start example; it points the app at itself through the system property xiangyi.api.
package com.bralatia.xiangyi.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.LocalDateTime
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

class BusiException(val code: Int, message: String) : Exception(message)

class User(val userId: Long, var nickname: String, var headPic: String = "", var sex: String = "Male")

/** One request: the signed-in user (from the token header) and the JSON body. */
class Req(private val server: StubServer, val token: String, val body: JsonObject) {
    val uid: Long get() = server.sessions[token] ?: throw BusiException(401, "请先登录")
    fun long(key: String) = body[key]?.asLong ?: 0L
    fun str(key: String) = body[key]?.takeUnless { it.isJsonNull }?.asString ?: ""
}

/** [visitor] opened [target]'s home page at [time]. (The same as the mine page's: keep one at merge.) */
class Visit(val visitor: Long, val target: Long, val time: LocalDateTime = LocalDateTime.now())

/** A message to user [to] from a user's id or a notice sender such as "systemNoticeSender"; [type] "RC:TxtMsg" is text. */
class Msg(val id: Long, val from: String, val to: Long, val type: String, val content: String, val time: Long)

class StubServer {
    private val gson = Gson()
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val ids = AtomicLong(10000)
    val users = ConcurrentHashMap<Long, User>()
    val sessions = ConcurrentHashMap<String, Long>()
    /** (blocker, blocked) pairs. */
    val blacks: MutableSet<Pair<Long, Long>> = ConcurrentHashMap.newKeySet()
    private val routes = HashMap<String, Req.() -> Any?>()
    /** Pictures and other files, served at files/<name>; the names asked for, in order. */
    val files = ConcurrentHashMap<String, ByteArray>()
    val fetched: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    val url get() = "http://127.0.0.1:${http.address.port}/"

    init {
        routes["user/blackList"] = { blacks.filter { it.first == uid }.mapNotNull { users[it.second] } }
        messageRoutes()
        http.createContext("/files/") { ex ->
            val name = ex.requestURI.path.removePrefix("/files/").also { fetched += it }
            val bytes = files[name]
            ex.sendResponseHeaders(if (bytes == null) 404 else 200, bytes?.size?.toLong() ?: -1)
            ex.responseBody.use { if (bytes != null) it.write(bytes) }
        }
        http.createContext("/") { ex ->
            val answer = try {
                val route = routes[ex.requestURI.path.removePrefix("/")] ?: throw BusiException(404, "接口不存在")
                val text = ex.requestBody.reader().readText()
                val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
                mapOf("code" to 0, "msg" to "", "data" to Req(this, ex.requestHeaders.getFirst("token") ?: "", body).route())
            } catch (e: BusiException) {
                mapOf("code" to e.code, "msg" to e.message)
            }
            val bytes = gson.toJson(answer).toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
    }

    fun addUser(nickname: String, sex: String = "Male") = User(ids.incrementAndGet(), nickname, sex = sex).also { users[it.userId] = it }

    /** Signs [user] in and gives the session token. */
    fun login(user: User) = "token-${user.userId}-${System.nanoTime()}".also { sessions[it] = user.userId }

    fun start() = apply {
        http.start()
        System.setProperty("xiangyi.api", url)
    }

    fun stop() = http.stop(0)

    // message list: messages and notices (the IM stand-in pulls them), the message page's data, online state, fate matches
    val messages = mutableListOf<Msg>()
    /** Users with auto strike-up on. */
    val chatUpOn: MutableSet<Long> = ConcurrentHashMap.newKeySet()
    /** An official remind waiting for a user: url, touchType, touchValue, buttonText; shown once. */
    val officialReminds = ConcurrentHashMap<Long, List<String>>()
    /** The god banners: imgUrl, resType, resUrl, touchType, touchValue. */
    val godBanners: MutableList<Map<String, String>> = CopyOnWriteArrayList()
    /** The users the fate match found for a user, oldest first, and how many of them he has seen. */
    val fates = ConcurrentHashMap<Long, MutableList<Long>>()
    private val fatesSeen = ConcurrentHashMap<Long, Int>()
    val visits: MutableList<Visit> = java.util.Collections.synchronizedList(mutableListOf())

    fun visit(visitor: Long, target: Long) = visits.add(Visit(visitor, target))

    /** Delivers a message of [type] to [to]; ids and times strictly increase. */
    fun push(from: String, to: Long, type: String, content: String) = synchronized(messages) {
        Msg(messages.size + 1L, from, to, type, content, maxOf(System.currentTimeMillis(), (messages.lastOrNull()?.time ?: 0) + 1)).also { messages += it }
    }

    /** A text message from user [from] to [to], as a greet or a chat sends it. */
    fun sendMessage(from: Long, to: Long, text: String) = push("$from", to, "RC:TxtMsg", text)

    private fun inbox(uid: Long) = synchronized(messages) { messages.filter { it.to == uid } }
    private fun online(id: Long?) = sessions.containsValue(id)
    private fun Req.ids() = str("ids").split(",").filter { it.isNotEmpty() }

    private fun messageRoutes() {
        routes["im/pull"] = { mapOf("userId" to "$uid", "messages" to inbox(uid).filter { it.id > long("since") }) }
        routes["message/send"] = { sendMessage(uid, long("to"), str("text")).id }
        routes["message/notices"] = { inbox(uid).filter { it.from == str("sender") }.map { it.content } }
        // Those the user never wrote to: the expired red-packet greets (people chatted with stay).
        routes["message/unanswered"] = { ids().filter { id -> id.toLongOrNull() != null && synchronized(messages) { messages.none { it.from == "$uid" && "${it.to}" == id } } } }
        routes["user/briefs"] = { ids().mapNotNull { it.toLongOrNull()?.let(users::get) } }
        routes["user/onlineStatus"] = { ids().associateWith { online(it.toLongOrNull()) } }
        routes["message/chatUp"] = { str("status").also { if (it == "True") chatUpOn += uid else chatUpOn -= uid } }
        routes["message/chatRoom"] = { chatRoom(uid) }
        routes["fate/records"] = { fates[uid].orEmpty().also { fatesSeen[uid] = it.size }.mapNotNull(users::get) }
    }

    private fun chatRoom(uid: Long): Map<String, Any?> {
        val me = users.getValue(uid)
        val mine = synchronized(visits) { visits.filter { it.target == uid } }
        val n = mine.size
        val remind = officialReminds.remove(uid)
        val matched = fates[uid].orEmpty()
        return mapOf(
            "showOfficialRemind" to (remind != null), "officialRemindUrl" to remind?.get(0).orEmpty(), "officialRemindTouchType" to remind?.get(1).orEmpty(),
            "officialRemindTouchValue" to remind?.get(2).orEmpty(), "officialRemindButtonText" to remind?.get(3).orEmpty(),
            "visitInfo" to mapOf("visitText" to if (n > 0) "最近有${n}人看过你" else "", "visitTextArgs" to listOf("${n}人"), "blur" to if (n > 0) "True" else "False",
                "headPic" to mine.lastOrNull()?.let { users[it.visitor]?.headPic }.orEmpty(), "visitCnt" to n),
            "godBanner" to godBanners,
            "chatUpStatus" to if (me.sex == "Female") (if (uid in chatUpOn) "True" else "False") else null,
            "fateRecord" to matched.lastOrNull()?.let(users::get)?.let { mapOf("headerPic" to it.headPic, "nickname" to it.nickname) },
            "fateUnread" to matched.size - (fatesSeen[uid] ?: 0),
            "fateVideo" to if (me.sex == "Male") mapOf("videoHeads" to users.values.filter { it.sex == "Female" && online(it.userId) }.map { it.headPic }) else null
        )
    }
}
