// Stand-in for JVerification's one-tap sign-in (the carrier gateway cannot be reached here).
// One-tap works when the device has a ready SIM card: pre-login answers 7000 with the operator,
// and loginAuth opens the auth page (AuthPageActivity: the masked number, the login button and
// the app's custom views); its login button answers 6000 with a token naming the SIM's number,
// which the stub server accepts. Without a SIM they answer 7001 / 6001 at once.
package cn.jiguang.verifysdk.api

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View

fun interface PreLoginListener {
    fun onResult(code: Int, content: String, operator: String?)
}

fun interface VerifyListener {
    fun onResult(code: Int, content: String, operator: String?, securityNum: String?)
}

fun interface RequestCallback<T> {
    fun onResult(code: Int, content: T)
}

fun interface JVerifyUIClickCallback {
    fun onClicked(context: Context, view: View)
}

abstract class AuthPageEventListener {
    abstract fun onEvent(cmd: Int, msg: String?)
}

class PrivacyBean(val name: String, val url: String, val separator: String)

class LoginSettings {
    internal var listener: AuthPageEventListener? = null
    /**
     * Both settings are dropped here, whereas the SDK uses them to close the auth page after login
     * and to time out the login call.
     */
    fun setAutoFinish(autoFinish: Boolean) {}
    fun setTimeout(timeout: Int) {}
    fun setAuthPageEventListener(listener: AuthPageEventListener) {
        this.listener = listener
    }
}

/** The auth page's look: the stand-in's page uses the login text, privacy state and custom views. */
class JVerifyUIConfig private constructor(val logBtnText: String, val privacyState: Boolean, val customViews: List<Triple<View?, Boolean, JVerifyUIClickCallback?>>) {
    class Builder {
        private var logBtnText = "一键登录"
        private var privacyState = false
        private val customViews = mutableListOf<Triple<View?, Boolean, JVerifyUIClickCallback?>>()
        /**
         * Every setter routed through any keeps nothing, so colors, sizes, offsets, texts and
         * privacy links never reach this page, unlike the SDK, which lays them out.
         */
        private fun <T> any(@Suppress("UNUSED_PARAMETER") vararg values: T) = this
        fun setStatusBarColorWithNav(v: Boolean) = any(v)
        fun setStatusBarDarkMode(v: Boolean) = any(v)
        fun setPrivacyNavColor(v: Int) = any(v)
        fun setNavColor(v: Int) = any(v)
        fun setPrivacyNavTitleTextColor(v: Int) = any(v)
        fun setNavHidden(v: Boolean) = any(v)
        fun setNumberColor(v: Int) = any(v)
        fun setNumberSize(v: Int) = any(v)
        fun setNumFieldOffsetY(v: Int) = any(v)
        fun setPrivacyWithBookTitleMark(v: Boolean) = any(v)
        fun setPrivacyCheckboxHidden(v: Boolean) = any(v)
        fun setPrivacyState(v: Boolean) = apply { privacyState = v }
        fun setPrivacyTextCenterGravity(v: Boolean) = any(v)
        fun setPrivacyTextWidth(v: Int) = any(v)
        fun setPrivacyOffsetX(v: Int) = any(v)
        fun setPrivacyTextSize(v: Int) = any(v)
        fun setPrivacyOffsetY(v: Int) = any(v)
        fun setAppPrivacyColor(base: Int, link: Int) = any(base, link)
        fun setLogBtnWidth(v: Int) = any(v)
        fun setLogBtnHeight(v: Int) = any(v)
        fun setLogBtnOffsetY(v: Int) = any(v)
        fun setLogBtnTextColor(v: Int) = any(v)
        fun setLogBtnTextSize(v: Int) = any(v)
        fun setLogBtnText(v: String) = apply { logBtnText = v }
        fun setLogBtnImgPath(v: String) = any(v)
        fun setPrivacyText(before: String, after: String) = any(before, after)
        fun setNavText(v: String) = any(v)
        fun setAppPrivacyOne(name: String, url: String) = any(name, url)
        fun setAppPrivacyTwo(name: String, url: String) = any(name, url)
        fun setPrivacyNameAndUrlBeanList(v: List<PrivacyBean>) = any(v)
        fun addCustomView(view: View?, finish: Boolean, callback: JVerifyUIClickCallback?) = apply { customViews += Triple(view, finish, callback) }
        fun build() = JVerifyUIConfig(logBtnText, privacyState, customViews)
    }
}

object JVerificationInterface {
    private val main = Handler(Looper.getMainLooper())
    private var initSuccess = false

    @JvmStatic
    fun init(context: Context, callback: RequestCallback<String>? = null) {
        initSuccess = true
        main.post { callback?.onResult(8000, "init success") }
    }

    @JvmStatic
    fun isInitSuccess() = initSuccess

    @JvmStatic
    fun checkVerifyEnable(context: Context) =
        sim(context).simState == TelephonyManager.SIM_STATE_READY

    private fun sim(context: Context) = context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    /**
     * Empty here, while the SDK clears its cached pre-login result.
     */
    @JvmStatic
    fun clearPreLoginCache() {}

    @JvmStatic
    fun preLogin(context: Context, timeout: Int, listener: PreLoginListener) = main.post {
        if (checkVerifyEnable(context)) listener.onResult(7000, "prelogin success", operator(context))
        else listener.onResult(7001, "no sim card", null)
    }

    internal var config = JVerifyUIConfig.Builder().build()
    internal var pending: Pair<LoginSettings, VerifyListener>? = null
    internal var page: AuthPageActivity? = null

    @JvmStatic
    fun loginAuth(context: Context, settings: LoginSettings, listener: VerifyListener) {
        if (!checkVerifyEnable(context) || sim(context).line1Number.isNullOrEmpty()) {
            main.post { listener.onResult(6001, "fetch token failed", null, null) }
            return
        }
        pending = settings to listener
        context.startActivity(Intent(context, AuthPageActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** The auth page's login button: reports the tap, then answers the token when privacy is agreed. */
    internal fun onLoginClicked(context: Context) {
        val (settings, listener) = pending ?: return
        settings.listener?.onEvent(8, "login button clicked")
        if (config.privacyState) listener.onResult(6000, "jv-token-" + sim(context).line1Number, operator(context), null)
    }

    internal fun maskedNumber(context: Context) = sim(context).line1Number.orEmpty().replaceRange(3, 7, "****")

    @JvmStatic
    fun setCustomUIWithConfig(config: JVerifyUIConfig) {
        this.config = config
    }

    @JvmStatic
    fun dismissLoginAuthActivity() {
        page?.finish()
        page = null
    }

    /** CM, CU or CT by the SIM's operator code. */
    private fun operator(context: Context) = when (sim(context).simOperator) {
        "46001", "46006", "46009" -> "CU"
        "46003", "46005", "46011" -> "CT"
        else -> "CM"
    }
}
