// Stand-in for the app's backend: a small HTTP server (JDK HttpServer + Gson) with in-memory
// state, answering the app's JSON posts as {"code", "msg", "data"}. Started by the tests and by
// the start example; it points the app at itself through the system property xiangyi.api.
package com.bralatia.xiangyi.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

class BusiException(val code: Int, message: String) : Exception(message)

class User(val userId: Long, var nickname: String, var headPic: String = "", var sex: String = "Male",
           var realName: Boolean = false, var realPerson: Boolean = false) {
    var phone = ""
    var openId = ""
    var regComplete = false
    val inviteCode = "YQ$userId"
}

/** One request: the signed-in user (from the token header) and the JSON body. */
class Req(private val server: StubServer, val token: String, val body: JsonObject) {
    val uid: Long get() = server.sessions[token] ?: throw BusiException(401, "请先登录")
    fun long(key: String) = body[key]?.asLong ?: 0L
    fun str(key: String) = body[key]?.takeUnless { it.isJsonNull }?.asString ?: ""
}

/** What a home page shows of a user besides the User fields; names as the app reads them. */
class Profile(
    var city: String = "", var age: Int = 0, var profession: String = "", var education: String = "",
    var realPerson: String = "False", var realName: String = "False", var userLevel: Int = 0, var charmLevel: Int = 0,
    var vipType: String = "", var mySign: String = "", var coverInfos: List<String> = emptyList(), var videoUrl: String = "", var videoPic: String = ""
)

class Post(val userId: Long, val content: String, val pics: List<String> = emptyList(), val city: String = "", val postTime: Long = System.currentTimeMillis(), val videoUrl: String = "")

class Report(val reporter: Long, val target: Long, val reason: String)

/** [visitor] opened [target]'s home page at [time]. */
class Visit(val visitor: Long, val target: Long, val time: LocalDateTime = LocalDateTime.now())

/** A greeting voice; status is the review state Pass/Wait/Reject. */
class Voice(val voiceId: Long, val url: String, val duration: Int, val status: String = "Pass", val statusText: String = "", val remainTimes: Int = 10)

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
    /** The codes sent by SMS, by mobile. */
    val smsCodes = ConcurrentHashMap<String, String>()
    var needInviteCode = false
    /** Pictures and other files, served at files/<name>; the names asked for, in order. */
    val files = ConcurrentHashMap<String, ByteArray>()
    val fetched: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())
    /** Face checks started: the id issued (certifyId or bytedToken) to (user, kind: "sm" real name, "zr" real person). */
    val realChecks = ConcurrentHashMap<String, Pair<Long, String>>()

    val profiles = ConcurrentHashMap<Long, Profile>()
    val coins = ConcurrentHashMap<Long, Int>()
    /** (greeter, greeted) pairs. */
    val greets: MutableSet<Pair<Long, Long>> = ConcurrentHashMap.newKeySet()
    val posts: MutableList<Post> = java.util.Collections.synchronizedList(mutableListOf())
    val reports: MutableList<Report> = java.util.Collections.synchronizedList(mutableListOf())
    /** WeChat ids users show on their card. */
    val wechats = ConcurrentHashMap<Long, String>()

    val url get() = "http://127.0.0.1:${http.address.port}/"

    // mine page: coins with their records, sign-in days, visits, invite bindings, VIP, greeting voices
    val waters = ConcurrentHashMap<Long, MutableList<Map<String, Any>>>()
    val signIns = ConcurrentHashMap<Long, MutableSet<LocalDate>>()
    private val signPopups = ConcurrentHashMap<Long, LocalDate>()
    val visits: MutableList<Visit> = java.util.Collections.synchronizedList(mutableListOf())
    /** How many of a user's visits the user has seen. */
    private val visitsSeen = ConcurrentHashMap<Long, Int>()
    /** invitee -> inviter; a user's invite code is their id. */
    val invitedBy = ConcurrentHashMap<Long, Long>()
    val vipUntil = ConcurrentHashMap<Long, LocalDate>()
    val voices = ConcurrentHashMap<Long, MutableList<Voice>>()
    private val signRewards = listOf(10, 10, 20, 20, 30, 30, 50)

    private fun file(name: String) = url + "files/" + name
    private fun tf(b: Boolean) = if (b) "True" else "False"

    fun earn(uid: Long, amount: Int, desc: String) {
        coins.merge(uid, amount, Int::plus)
        waters.getOrPut(uid) { java.util.Collections.synchronizedList(mutableListOf()) }.add(0, mapOf("count" to "+$amount", "desc" to desc, "hisId" to ids.incrementAndGet()))
    }

    /** Days signed in a row, up to today (or yesterday while today is not signed). */
    private fun streak(uid: Long): Int {
        val days = signIns[uid].orEmpty()
        var day = LocalDate.now().let { if (it in days) it else it.minusDays(1) }
        var n = 0
        while (day in days) n++.also { day = day.minusDays(1) }
        return n
    }

    private fun signInInfo(uid: Long): Map<String, Any> {
        val today = LocalDate.now()
        val signed = today in signIns[uid].orEmpty()
        val streak = streak(uid)
        val index = (if (signed) streak - 1 else streak) % 7 + 1
        val list = (1..7).map { day ->
            val has = day < index || day == index && signed
            mapOf("dayIndex" to day, "count" to signRewards[day - 1], "hasSigned" to has, "pic" to file(if (has) "sign_on.png" else "sign_off.png"),
                "tagPic" to if (day == 7) file("sign_big.png") else "")
        }
        // The dialog pops on the first load of a day not yet signed.
        val popup = !signed && signPopups.put(uid, today) != today
        return mapOf("daysNum" to streak, "nowDaySigned" to signed, "nowDayIndex" to index, "showPopup" to popup, "signDetailList" to list)
    }

    fun visit(visitor: Long, target: Long) = visits.add(Visit(visitor, target))

    private fun task(desc: String, award: Int, done: Boolean, touchType: String) = mapOf("pic" to file("task.png"), "awardValue" to "+${award}金币",
        "taskDesc" to desc, "status" to if (done) "Finished" else "NotFinish", "touchType" to touchType, "touchValue" to "")

    init {
        files["user_agreement.html"] = "<html><head><title>用户注册协议</title></head><body>用户注册协议</body></html>".toByteArray()
        files["privacy_agreement.html"] = "<html><head><title>隐私政策</title></head><body>隐私政策</body></html>".toByteArray()
        routes["login/fast"] = { session(accountOf(phoneOfToken(str("token")))) }
        routes["login/weixin"] = {
            val openId = str("code").removePrefix("wxcode-").takeIf { str("code").startsWith("wxcode-") } ?: throw BusiException(1003, "微信授权失败")
            session(users.values.find { it.openId == openId } ?: addUser("").also { it.openId = openId })
        }
        routes["login/smsCode"] = {
            if (!str("mobile").matches(Regex("1\\d{10}"))) throw BusiException(1004, "请输入正确的手机号")
            smsCodes[str("mobile")] = (100000..999999).random().toString()
        }
        routes["login/sms"] = { session(accountOf(checkSms())) }
        routes["login/bindMobile"] = {
            val mobile = if (str("type") == "Fast") phoneOfToken(str("token")) else checkSms()
            if (users.values.any { it.phone == mobile && it.userId != uid }) throw BusiException(1005, "该手机号已绑定其他账号")
            session(users[uid]!!.also { it.phone = mobile }, token)
        }
        routes["user/completeInfo"] = {
            val user = users[uid]!!
            if (str("nickname").isBlank()) throw BusiException(1006, "请输入昵称")
            if (needInviteCode && users.values.none { it.inviteCode == str("inviteCode") }) throw BusiException(1007, "邀请码无效")
            if (!user.regComplete && str("sex") == "Male") welcomeMan(uid)
            session(user.also { it.nickname = str("nickname"); it.sex = str("sex"); it.regComplete = true }, token)
        }
        routes["user/blackList"] = { blacks.filter { it.first == uid }.mapNotNull { users[it.second] } }
        for (kind in listOf("sm", "zr")) {
            routes["realname/${kind}Auto"] = { mapOf("certifyId" to startCheck(kind)) }
            routes["realname/${kind}HSAuto"] = {
                val token = startCheck(kind)
                mapOf("sessionToken" to "st-$token", "accessKeyId" to "ak-$uid", "secretAccessKey" to "sk-$uid", "bytedToken" to token, "clientConfig" to "{}")
            }
            routes["realname/${kind}Result"] = { mapOf("result" to finishCheck(kind, str("certifyId"))) }
            routes["realname/${kind}HSResult"] = { mapOf("result" to finishCheck(kind, str("bytedToken"))) }
        }
        routes["user/homeInfo"] = {
            val id = long("userId")
            val user = users[id] ?: throw BusiException(404, "用户不存在")
            val base = gson.toJsonTree(profiles[id] ?: Profile()).asJsonObject.apply {
                addProperty("userId", id); addProperty("nickname", user.nickname); addProperty("headPic", user.headPic); addProperty("sex", user.sex)
            }
            if (id != uid && visits.none { it.visitor == uid && it.target == id }) pushJson(id, "AttentionTpl", mapOf("friendId" to uid, "textTpl" to "我刚看了你的主页"))
            if (id != uid) visit(uid, id)
            val own = synchronized(posts) { posts.filter { it.userId == id } }
            mapOf(
                "black" to ((uid to id) in blacks).toString().replaceFirstChar { it.uppercase() },
                "targetBlack" to ((id to uid) in blacks).toString().replaceFirstChar { it.uppercase() },
                "chatUp" to (id != uid && (uid to id) !in greets), "baseInfoVO" to base, "extInfos1" to listOf("ID：$id"),
                "postVO" to mapOf("totalPostNum" to own.size, "lastPostPics" to own.sortedByDescending { it.postTime }.flatMap { it.pics }.take(4)),
                "wxInfo" to wechats[id]?.let { mapOf("wechat" to it) }
            )
        }
        routes["chat/sayHello"] = {
            val left = coins[uid] ?: 0
            if (left <= 0) throw BusiException(1001, "金币不足")
            coins[uid] = left - 1
            greets += uid to long("userId")
            sendMessage(uid, long("userId"), "你好，很高兴认识你")
            users.getValue(uid).let { pushJson(long("userId"), "ChatUpMsg", mapOf("userId" to uid, "nickname" to it.nickname, "headPic" to it.headPic, "content" to "你好，很高兴认识你")) }
            mapOf("touchType" to "", "touchValue" to "")
        }
        routes["user/addBlack"] = { blacks += uid to long("userId"); null }
        routes["user/removeBlack"] = { blacks -= uid to long("userId"); null }
        routes["user/report"] = { reports += Report(uid, long("userId"), str("reason")); null }
        routes["post/list"] = {
            val id = long("userId")
            synchronized(posts) { posts.filter { it.userId == id } }.sortedByDescending { it.postTime }.map {
                mapOf("userId" to id, "nickname" to users[id]?.nickname, "headPic" to users[id]?.headPic, "content" to it.content, "city" to it.city,
                    "postTime" to it.postTime, "picList" to it.pics.map { pic -> mapOf("pic" to pic) }, "videoUrl" to it.videoUrl)
            }
        }
        // mine page
        routes["user/detail"] = {
            val user = users[uid]!!
            val visitCount = visits.count { it.target == uid }
            val vip = vipUntil[uid]?.takeIf { !it.isBefore(LocalDate.now()) }
            mapOf("customerUrl" to url + "web/service.html", "shareUrl" to url + "web/invite.html?code=$uid",
                "baseInfoVO" to mapOf("headPic" to user.headPic, "nickname" to user.nickname, "userId" to uid, "realName" to tf(user.realName),
                    "realPerson" to tf(user.realPerson), "vipType" to if (vip != null) "Vip" else "", "userType" to "Normal"),
                "smallPics" to listOf(file("real_name_${user.realName}.png"), file("real_person_${user.realPerson}.png")),
                "perfectInfoAwardPic" to if (user.headPic.isEmpty()) file("perfect_award.png") else "",
                "authInfoAwardPic" to if (!user.realName) file("auth_award.png") else "",
                "levelText" to "Lv.${1 + signIns[uid].orEmpty().size / 7}",
                "adList" to listOf(mapOf("resType" to "pic", "resUrl" to file("banner_task.png"), "touchType" to "TaskCenter")),
                "userLookMeVO" to mapOf("visitCnt" to visitCount),
                "userDataTabList" to listOf(mapOf("userDataTabType" to "Visit", "addCount" to visitCount - (visitsSeen[uid] ?: 0))),
                "chargeDiscount" to mapOf("pic" to file("first_charge.png")),
                "signInInfo" to signInInfo(uid),
                "vipInfo" to mapOf("opened" to (vip != null), "detail" to if (vip != null) "会员${vip}到期" else "开通会员，畅聊无限"),
                "customerInfoVO" to mapOf("wechat" to "xiangyi_kefu", "workTime" to "9:00-21:00"))
        }
        routes["user/signIn"] = {
            if (!signIns.getOrPut(uid) { ConcurrentHashMap.newKeySet() }.add(LocalDate.now())) throw BusiException(1, "今天已经签到过了")
            val day = (streak(uid) - 1) % 7 + 1
            earn(uid, signRewards[day - 1], "签到奖励")
            mapOf("dayIndex" to day, "count" to signRewards[day - 1], "hasSigned" to true, "pic" to file("sign_on.png"))
        }
        routes["user/bindInviteCode"] = {
            val inviter = str("code").toLongOrNull()?.let { users[it] }
            when {
                invitedBy.containsKey(uid) -> throw BusiException(1, "已绑定过邀请码")
                inviter == null -> throw BusiException(1, "邀请码不存在")
                inviter.userId == uid -> throw BusiException(1, "不能填写自己的邀请码")
            }
            invitedBy[uid] = inviter!!.userId
            mapOf("code" to 200, "message" to "绑定成功")
        }
        routes["user/balance"] = { coins[uid] ?: 0 }
        routes["user/visitors"] = {
            val mine = visits.filter { it.target == uid }
            visitsSeen[uid] = mine.size
            val list = mine.reversed().groupBy { it.visitor }.map { (visitor, times) ->
                val user = users[visitor]!!
                mapOf("userId" to visitor, "nickName" to user.nickname, "headPic" to user.headPic, "sex" to user.sex, "visitCount" to times.size,
                    "visitTime" to times.first().time.format(java.time.format.DateTimeFormatter.ofPattern("MM-dd HH:mm")))
            }
            mapOf("list" to list, "extData" to mapOf("viewNum" to mine.size))
        }
        routes["recharge/tpls"] = {
            listOf(mapOf("tplId" to 1, "beans" to 60, "money" to 6.0), mapOf("tplId" to 2, "beans" to 300, "money" to 30.0, "discountInfo" to "30金币", "icon" to "热门"),
                mapOf("tplId" to 3, "beans" to 1000, "money" to 98.0, "discountInfo" to "120金币", "icon" to "限时福利"))
        }
        routes["vip/tpls"] = { listOf(mapOf("tplId" to 1, "name" to "月卡", "money" to 30.0, "days" to 30), mapOf("tplId" to 2, "name" to "季卡", "money" to 78.0, "days" to 90)) }
        routes["withdraw/tpls"] = {
            listOf(mapOf("tplId" to 1, "money" to "10", "realMoney" to "9.5", "paymentMoney" to "1000"), mapOf("tplId" to 2, "money" to "50", "realMoney" to "48", "paymentMoney" to "5000"))
        }
        routes["withdraw/records"] = { waters[uid].orEmpty() }
        routes["task/list"] = {
            listOf(mapOf("columnName" to "新手任务", "taskList" to users[uid]!!.let { listOf(task("实名认证", 50, it.realName, "RealName"), task("真人认证", 50, it.realPerson, "RealHead")) }),
                mapOf("columnName" to "每日任务", "taskList" to listOf(task("每日签到", 10, LocalDate.now() in signIns[uid].orEmpty(), ""))))
        }
        routes["greet/voices"] = { voices[uid].orEmpty() }
        messageRoutes()
        greetRoutes()
        publishRoutes()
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

    private fun phoneOfToken(token: String) = token.removePrefix("jv-token-").takeIf { token.startsWith("jv-token-") } ?: throw BusiException(1001, "一键登录失败")

    private fun accountOf(phone: String) = users.values.find { it.phone == phone } ?: addUser("").also { it.phone = phone }

    /** The mobile of the request, once its SMS code matches the one sent. */
    private fun Req.checkSms() = str("mobile").also { if (smsCodes[it] == null || smsCodes[it] != str("code")) throw BusiException(1002, "验证码错误") }.also { smsCodes.remove(it) }

    /** The session a login answers: [token] is a new one unless given. */
    private fun session(user: User, token: String = login(user)) = mapOf("uid" to user.userId, "token" to token,
        "goBindMobile" to user.phone.isEmpty(), "needInviteCode" to if (needInviteCode) "True" else "False",
        "confirmSex" to "", "regComplete" to user.regComplete, "sex" to user.sex)

    /** Starts a face check; a real-name one needs a name and a valid ID-card number. */
    private fun Req.startCheck(kind: String): String {
        if (kind == "sm" && (str("realName").isBlank() || !validIdCard(str("idCard")))) throw BusiException(1131, "姓名或身份证号码有误")
        return java.util.UUID.randomUUID().toString().also { realChecks[it] = uid to kind }
    }

    /** The result of the check [id]: passed when this user started it; it marks the user. */
    private fun Req.finishCheck(kind: String, id: String) = realChecks.remove(id, uid to kind).also { ok ->
        if (ok) users.getValue(uid).apply { if (kind == "sm") realName = true else realPerson = true }
        if (ok) checked(uid, kind)
    }

    /** 18 characters: 17 digits and the check character of their weighted sum. */
    private fun validIdCard(id: String): Boolean {
        if (!Regex("\\d{17}[\\dX]").matches(id.uppercase())) return false
        val sum = (0 until 17).sumOf { (id[it] - '0') * ((1 shl (17 - it)) % 11) }
        return "10X98765432"[sum % 11] == id.uppercase()[17]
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

    /** Delivers a message of [type] to [to]; ids and times strictly increase. */
    fun push(from: String, to: Long, type: String, content: String) = synchronized(messages) {
        Msg(messages.size + 1L, from, to, type, content, maxOf(System.currentTimeMillis(), (messages.lastOrNull()?.time ?: 0) + 1)).also { messages += it }
    }

    /** A text message from user [from] to [to], as a greet or a chat sends it. */
    fun sendMessage(from: Long, to: Long, text: String) = push("$from", to, "RC:TxtMsg", text).also { intimate(from, to) }

    private fun inbox(uid: Long) = synchronized(messages) { messages.filter { it.to == uid } }
    private fun online(id: Long?) = sessions.containsValue(id)
    private fun Req.ids() = str("ids").split(",").filter { it.isNotEmpty() }

    private fun messageRoutes() {
        routes["im/pull"] = { mapOf("userId" to "$uid", "messages" to inbox(uid).filter { it.id > long("since") && (it.type == "RC:TxtMsg" || delivered.add(it.id)) }) }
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

    // quick replies: each user's texts; the hot topics; a pair's intimacy (the messages between them) and love tree
    val greetTexts = ConcurrentHashMap<Long, MutableList<GreetText>>()
    val hotTopics: MutableList<String> = CopyOnWriteArrayList(listOf("你平时喜欢做什么？", "最近有什么好看的电影吗？", "周末一般怎么过？"))
    /** The intimacy at which each step of the love tree begins. */
    val treeSteps = listOf(0, 5, 20, 50)

    private fun greetRoutes() {
        routes["greet/texts"] = { mapOf("list" to greetTexts[uid].orEmpty()) }
        // id 0 adds a text, another id changes that one
        routes["greet/editText"] = {
            val texts = greetTexts.getOrPut(uid) { CopyOnWriteArrayList() }
            texts.find { it.id == long("id") }?.apply { content = str("content") } ?: texts.add(GreetText(ids.incrementAndGet(), str("content")))
            true
        }
        routes["greet/delText"] = { greetTexts[uid]?.removeIf { it.id == long("id") } == true }
        routes["greet/hotTopics"] = { hotTopics.map { mapOf("content" to it) } }
        routes["chat/basic"] = {
            val friend = "${long("friendId")}"
            val num = synchronized(messages) { messages.count { it.from == "$uid" && "${it.to}" == friend || it.from == friend && it.to == uid } }
            mapOf("intimateNum" to num, "intimateLevel" to treeSteps.indexOfLast { num >= it },
                "loveTree" to mapOf("trees" to treeSteps.indices.map { mapOf("infoPic" to file("love_tree_$it.png")) }))
        }
    }

    // publishing: places (searched by keyword within a circle), new posts with their pictures or video, profile tags
    class Poi(val title: String, val type: String, val lat: Double, val lon: Double)
    val pois: MutableList<Poi> = CopyOnWriteArrayList(listOf(Poi("西湖文化广场", "休闲娱乐", 30.2775, 120.1652), Poi("湖滨银泰", "购物", 30.2590, 120.1640), Poi("浙江大学", "教育培训", 30.2636, 120.1218)))
    /** Tag group titles with their tags, and the tags each user chose. */
    val tagGroups = linkedMapOf("兴趣爱好" to listOf("旅行", "美食", "电影", "音乐", "健身"), "性格" to listOf("开朗", "温柔", "幽默", "安静"))
    val userTags = ConcurrentHashMap<Long, Set<String>>()

    /** Metres between two points on the earth. */
    private fun distance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2.0) +
            Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2.0)
        return 2 * 6371000 * Math.asin(Math.sqrt(a))
    }

    private fun publishRoutes() {
        routes["poi/search"] = {
            val keys = str("keyword").split("|").filter { it.isNotBlank() }
            val here = body["lat"]?.takeUnless { it.isJsonNull }?.let { it.asDouble to body["lon"].asDouble }
            val found = pois.filter { p -> (keys.isEmpty() || keys.any { it in p.title || it == p.type }) && (str("type").isEmpty() || p.type == str("type")) }
                .map { it to (here?.let { (lat, lon) -> distance(lat, lon, it.lat, it.lon) } ?: 0.0) }
                .filter { here == null || it.second <= long("radius") }.sortedBy { it.second }
            val size = long("pageSize").toInt()
            mapOf("pois" to found.drop(size * long("pageNum").toInt()).take(size).map { (p, _) -> mapOf("title" to p.title, "latLonPoint" to mapOf("latitude" to p.lat, "longitude" to p.lon)) })
        }
        routes["post/publish"] = {
            val names = body["files"].asJsonArray.map { f ->
                "post-${ids.incrementAndGet()}-${f.asJsonObject["name"].asString}".also { files[it] = java.util.Base64.getDecoder().decode(f.asJsonObject["data"].asString) }
            }
            if (str("content").isBlank() && names.isEmpty()) throw BusiException(1, "请输入内容或添加图片")
            val video = long("type") == 2L
            posts += Post(uid, str("content"), if (video) emptyList() else names.map { file(it) }, str("location"), videoUrl = if (video) names.firstOrNull()?.let { file(it) }.orEmpty() else "")
            posts.count { it.userId == uid }
        }
        routes["user/tags"] = { tagGroups.map { (title, tags) -> mapOf("title" to title, "tags" to tags.map { mapOf("name" to it, "select" to tf(it in userTags[uid].orEmpty())) }) } }
        routes["user/saveTags"] = { userTags[uid] = body["tags"].asJsonArray.map { it.asString }.filter { t -> tagGroups.values.any { t in it } }.toSet(); null }
    }

    // IM pushes of the app's own types (named as its EventMessageType), their payload in JSON; each reaches its user once
    private val delivered: MutableSet<Long> = ConcurrentHashMap.newKeySet()
    /** Intimacy levels by (smaller id, larger id). */
    private val intimacy = ConcurrentHashMap<Pair<Long, Long>, Int>()

    fun pushJson(to: Long, type: String, payload: Any) = push("system", to, type, gson.toJson(payload))

    /** A new man gets a red packet of 20 coins, and those with auto strike-up on greet him. */
    private fun welcomeMan(uid: Long) {
        earn(uid, 20, "新人红包")
        pushJson(uid, "ManRed", mapOf("coins" to 20))
        chatUpOn.filter { users[it]?.sex == "Female" }.forEach {
            sendMessage(it, uid, "你好呀")
            pushJson(it, "SystemChatUp", mapOf("targetId" to uid, "content" to "你好呀"))
        }
    }

    /** After a real-name check a dialog leads to the task rewards; after a real-person one the real-name check opens, if still due. */
    private fun checked(uid: Long, kind: String) {
        if (kind == "sm") pushJson(uid, "CommonDialog", mapOf("title" to "实名认证成功", "content" to "认证奖励已可领取", "okText" to "去领取", "touchType" to "TaskCenter"))
        else if (!users.getValue(uid).realName) pushJson(uid, "TouchOpen", mapOf("touchType" to "RealName"))
    }

    /** Two users who both wrote to each other are intimate: level 1, one more each 10 messages; a change goes to both. */
    private fun intimate(a: Long, b: Long) {
        val between = synchronized(messages) { messages.filter { it.type == "RC:TxtMsg" && (it.from == "$a" && it.to == b || it.from == "$b" && it.to == a) } }
        if (between.none { it.to == a } || between.none { it.to == b }) return
        val level = 1 + between.size / 10
        if (intimacy.put(minOf(a, b) to maxOf(a, b), level) != level) listOf(a to b, b to a).forEach { (to, other) ->
            pushJson(to, "IntimateChange", mapOf("userIds" to listOf(other), "intimateLevel" to level))
        }
    }

    /** The fate match found [other] for [uid]: recorded, and [uid] gets a tip to greet them. */
    fun fateMatch(uid: Long, other: Long) {
        fates.getOrPut(uid) { CopyOnWriteArrayList() } += other
        val user = users.getValue(other)
        pushJson(uid, "FateMatchNormal", mapOf("friendId" to other, "tips" to "缘分让我们相遇，打个招呼吧",
            "targetUser" to mapOf("userId" to other, "nickname" to user.nickname, "headPic" to user.headPic)))
    }
}

class GreetText(val id: Long, var content: String)
