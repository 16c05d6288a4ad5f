/*
 * Login screen offering WeChat login and phone login, where phone login prefers the JVerification
 * one-tap auth page and falls back to SMS login through navigateToPhoneLogin. Agreement consent
 * lives in the shared view model's agreementSelected, which is mirrored onto iv_agreement. On the
 * auth page, consent lives in checkPrivacy, whose setter also shows or hides placeView.
 * OpenInstall install and wake-up payloads are parsed for ybCode, which is kept in MMKV under
 * "erCode". Every login result comes back through LoginViewModel.loginData to loginSuccess, which
 * opens the main page, the bind flow or FillInformationActivity.
 */
package com.bralatia.xiangyi.ui.login

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.LoginSettings
import cn.jiguang.verifysdk.api.PrivacyBean

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.fm.openinstall.OpenInstall
import com.fm.openinstall.listener.AppInstallAdapter
import com.fm.openinstall.listener.AppWakeUpAdapter
import com.fm.openinstall.model.AppData
import com.bralatia.xiangyi.R
import com.bralatia.xiangyi.adapter.LoginPicAdapter
import com.bralatia.xiangyi.base.BaseActivity
import com.bralatia.xiangyi.base.dialog.MyAlertDialog
import com.bralatia.xiangyi.bean.events.LoginErrorEvent
import com.bralatia.xiangyi.bean.events.WeiXinAuthFailEvent
import com.bralatia.xiangyi.bean.events.WeiXinCodeEvent
import com.bralatia.xiangyi.constant.Agreement
import com.bralatia.xiangyi.constant.IntentParamKey
import com.bralatia.xiangyi.database.table.Session
import com.bralatia.xiangyi.helper.AppHelper
import com.bralatia.xiangyi.helper.DensityHelper
import com.bralatia.xiangyi.helper.StringHelper
import com.bralatia.xiangyi.init.CommonInit
import com.bralatia.xiangyi.manager.ActivitiesManager
import com.bralatia.xiangyi.manager.FastLoginManager
import com.bralatia.xiangyi.manager.GlobalDataPool
import com.bralatia.xiangyi.manager.HuanViewModelManager
import com.bralatia.xiangyi.suger.dp2px
import com.bralatia.xiangyi.suger.hide
import com.bralatia.xiangyi.suger.onClickNew
import com.bralatia.xiangyi.suger.reportClick
import com.bralatia.xiangyi.suger.show
import com.bralatia.xiangyi.support.WXApiManager
import com.bralatia.xiangyi.ui.main.MainActivity
import com.bralatia.xiangyi.ui.web.WebActivity
import com.bralatia.xiangyi.ui.welcome.PrivateFragment
import com.bralatia.xiangyi.ui.welcome.WelcomeActivity
import com.bralatia.xiangyi.utils.ClickListenerUtils
import com.bralatia.xiangyi.utils.RxUtil
import com.bralatia.xiangyi.utils.ScreenUtils
import com.bralatia.xiangyi.utils.SessionUtils
import com.bralatia.xiangyi.utils.SharedPreferencesUtils
import com.bralatia.xiangyi.utils.StatusBarUtil
import com.bralatia.xiangyi.utils.ToastUtils
import com.bralatia.xiangyi.viewmodel.AnonymousVoiceViewModel
import com.bralatia.xiangyi.viewmodel.LoginViewModel
import com.bralatia.xiangyi.viewmodel.PhoneCallViewModel
import com.tencent.mmkv.MMKV

import kotlin.properties.Delegates

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * On entry this page finishes every other activity tracked by ActivitiesManager, so it is the only
 * activity left in that list. Its flags (isPhoneV, mIsNeedBindPhone, checkPrivacy, token_Login)
 * are shared between the buttons here and the callbacks of the JVerification auth page.
 */
class LoginPageActivity : BaseActivity() {

    /**
     * Shared by onResume, openInit and onNewIntent. A non-null, non-empty payload is parsed as
     * WelcomeActivity.OpenData, and its ybCode overwrites "erCode" in the default MMKV. Any parse
     * exception is swallowed, so the earlier stored value stays.
     */
    var wakeUpAdapter: AppWakeUpAdapter = object : AppWakeUpAdapter() {
        override fun onWakeUp(appData: AppData) {
            try {
                if (appData.getData() != null && appData.getData().isNotEmpty()){
                    val openData = GsonUtils.fromJson(appData.getData(), WelcomeActivity.OpenData::class.java)
                    MMKV.defaultMMKV().encode("erCode",openData.ybCode)
                }
            }catch (e:Exception){

            }
        }
    }

    override fun getLayoutId() = R.layout.act_pager_login

    /**
     * viewModels() creates the LoginViewModel lazily and scopes it to this activity, so it
     * survives configuration changes.
     */
    internal val mLoginViewModel: LoginViewModel by viewModels()
    /**
     * Counts presses of the "再想一想" button in the consent dialog. It is only incremented, so only
     * the press that brings it to exactly 3 switches to SMS login. Later presses only refresh the
     * pre-login.
     */
    var count = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparent(this)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        StatusBarUtil.hideNavigationBar(this)
        // Every resume resets "locationMap" in the default MMKV to an empty string.
        MMKV.defaultMMKV().encode("locationMap","")
        // When the JVerification SDK has finished initialising, its cached pre-login is dropped
        // and a new one requested. Otherwise FastLoginManager runs its own pre-login.
        if (JVerificationInterface.isInitSuccess()){
            JVerificationInterface.clearPreLoginCache()
            // Pre-login gets a 5 s timeout. Codes 6000 and 7000 set isPhoneV. Nothing here sets it
            // back to false, and the phone button's click overwrites it with the init state.
            JVerificationInterface.preLogin(this, 5000) { code, _, _ ->
                if (code == 6000|| code == 7000){
                    isPhoneV = true
                }
            }
        } else {
            FastLoginManager.preLogin()
        }
        // OpenInstall is pre-initialised and initialised on every resume, before the wake-up and
        // install queries that need it.
        OpenInstall.preInit(this)
        OpenInstall.init(this)
        OpenInstall.getWakeUp(getIntent(), wakeUpAdapter)
        // The install callback handles the payload exactly like wakeUpAdapter, writing ybCode to
        // "erCode" and ignoring failures.
        OpenInstall.getInstall(object :AppInstallAdapter(){
            override fun onInstall(appData: AppData) {
                try {
                    if (appData.getData() != null && appData.getData().isNotEmpty()){
                        val openData = GsonUtils.fromJson(appData.getData(), WelcomeActivity.OpenData::class.java)
                        MMKV.defaultMMKV().encode("erCode",openData.ybCode)
                    }
                }catch (e:Exception){

                }

            }
        })

    }

    /**
     * Runs the same OpenInstall wake-up and install queries and the same JVerification or
     * FastLoginManager pre-login as onResume. It does not call OpenInstall preInit/init and does
     * not touch the status bar or "locationMap".
     */
    fun openInit(){
        OpenInstall.getWakeUp(getIntent(), wakeUpAdapter)
        OpenInstall.getInstall(object :AppInstallAdapter(){
            override fun onInstall(appData: AppData) {
                try {
                    if (appData.getData() != null && appData.getData().isNotEmpty()){
                        val openData = GsonUtils.fromJson(appData.getData(), WelcomeActivity.OpenData::class.java)
                        MMKV.defaultMMKV().encode("erCode",openData.ybCode)
                    }
                }catch (e:Exception){

                }

            }
        })
        if (JVerificationInterface.isInitSuccess()){
            JVerificationInterface.clearPreLoginCache()
            JVerificationInterface.preLogin(this, 5000) { code, _, _ ->
                if (code == 6000|| code == 7000){
                    isPhoneV = true
                }
            }
        } else {
            FastLoginManager.preLogin()
        }
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // When the activity is reused, the newly delivered intent is checked for wake-up data
        // here.
        OpenInstall.getWakeUp(intent, wakeUpAdapter)
    }

    /**
     * 显示一键登录协议
     */
    private fun showCheckDialog(isFastLogin:Boolean = false,callback: () -> Unit) {
        // The operator is read only for fast login. A null operator, or a call without
        // isFastLogin, gives "", which sends both when blocks to else and leaves the operator
        // clause out. For example, "CU" puts its title in front of "、《用户注册协议》、《隐私政策》", and ""
        // leaves just the two titles.
        val operatorType: String = if (isFastLogin) FastLoginManager.operator ?: "" else ""
        val operatorURL :String = when (operatorType) {
            "CM" -> "https://wap.cmpassport.com/resources/html/contract.html"
            "CU" -> "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true"
            "CT" -> "https://e.189.cn/sdk/agreement/detail.do"
            else -> ""
        }
        val operator :String = when (operatorType) {
            "CM" -> "《中国移动认证服务条款》"
            "CU" -> "《中国联通认证服务协议》"
            "CT" -> "《中国电信天翼账号服务条款》"
            else -> ""
        }
        val agreements :String = if (operator == "") {
            "《用户注册协议》、《隐私政策》"
        }else{
            operator + "、《用户注册协议》、《隐私政策》"
        }
        // Each updateTextColorAndClick call gets the same full text, the title to mark and its
        // link. The operator title is marked only when one exists, because an empty search string
        // cannot be marked.
        val builder = SpannableStringBuilder(agreements)
        if (operator.isNotEmpty()){
            AppHelper.updateTextColorAndClick(builder, agreements, operator, operatorURL, this)
        }
        AppHelper.updateTextColorAndClick(builder, agreements, "《用户注册协议》", Agreement.userAgreement, this)
        AppHelper.updateTextColorAndClick(builder, agreements, "《隐私政策》", Agreement.privacyAgreement, this)
        // The dialog attaches to whatever ActivityUtils reports as the top activity, so when
        // opened from the auth page's login-button event it can appear over that page rather than
        // over this one.
        val dialog = MyAlertDialog(ActivityUtils.getTopActivity())
        // The first callback (cancel) does nothing. The second (confirm) reports the click and
        // runs the caller's callback. The third counts the retreat and refreshes the pre-login.
        dialog.showAlertCustomWithSpannable(builder, MyAlertDialog.MyDialogCallback(
            {
                //取消
            },
            {
                //确定
                reportClick("ClickMobileLogin")
                callback.invoke()
            },
            {
                //再想一想
                count++
                if (count == 3){
                    ToastUtils.show("不可频繁取消，已为您切换至验证码登录")
                    navigateToPhoneLogin()
                }
                // The refreshed pre-login ignores its result, so unlike onResume it never changes
                // isPhoneV.
                if (JVerificationInterface.isInitSuccess()){
                    JVerificationInterface.clearPreLoginCache()
                    JVerificationInterface.preLogin(this, 5000) { _, _, _ -> }
                }
            }
        ),false,"同意并继续",false,"不同意","阅读并同意以下条款",true,true,true,false)
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Runs before anything else, so any earlier page, such as a main page left after logout,
        // is finished when the login screen appears.
        ActivitiesManager.INSTANCE.finishActivityExcept(javaClass.name)
        mLoginViewModel.currentFragmentState.value = "Fragment_State_Phone"
        // The agreement starts unselected on every entry. The agreementSelected observer in initViewModel mirrors it onto
        // iv_agreement.
        HuanViewModelManager.shareDataViewModel.agreementSelected.value = false
        initRecyclerView()
        initViewModel()
        // Entering login marks call and anonymous-voice presence offline and resets
        // PROGRAM_ID_IN_FLOATING to 0.
        PhoneCallViewModel.commitCallOnline(false)
        AnonymousVoiceViewModel.commitAnonymousOnline(false)
        SharedPreferencesUtils.commitLong("PROGRAM_ID_IN_FLOATING", 0L)
        findViewById<TextView>(R.id.iv_login_wechat).onClickNew{
            val agreementView = findViewById<ImageView>(R.id.iv_agreement)!!
            // Without agreement, PrivateFragment asks first, and WeChat login starts only from
            // agree(). The flag is observed in initViewModel.
            if (!agreementView.isSelected){
                val privateFragment = PrivateFragment()
                privateFragment.setCall(object : PrivateFragment.AgreeCall{
                    override fun agree() {
                        HuanViewModelManager.shareDataViewModel.agreementSelected.setValue(true)
                        // postValue delivers the flag on the main thread later, so the observer in
                        // initViewModel starts WXApiManager.doLogin after the agreement update.
                        mLoginViewModel.weixinLoginFlag.postValue(true)
                    }
                })
                privateFragment.show(supportFragmentManager,"mPrivateFragment")
            } else {
                HuanViewModelManager.shareDataViewModel.agreementSelected.setValue(true)
                mLoginViewModel.weixinLoginFlag.postValue(true)
            }


        }
        // Repeated taps are dropped by ClickListenerUtils.isDoubleClick. Both consent branches set
        // checkPrivacy true, which hides placeView, and then choose between one-tap (clearing bind
        // mode first) and SMS login on isPhoneV.
        findViewById<TextView>(R.id.iv_login_phone).onClickNew{
            if (ClickListenerUtils.isDoubleClick()) return@onClickNew
            isPhoneV =  JVerificationInterface.isInitSuccess()
            val agreementView = findViewById<ImageView>(R.id.iv_agreement)!!
            if (!agreementView.isSelected){
                val privateFragment = PrivateFragment.newInstance()
                privateFragment.setCall(object : PrivateFragment.AgreeCall{
                    override fun agree() {
                        checkPrivacy = true
                        if (isPhoneV){
                            mIsNeedBindPhone = false
                            fastLoginInit()
                            reportClick("ClickMobileLogin")
                        }else{
                            navigateToPhoneLogin()
                        }
                    }
                })
                privateFragment.show(supportFragmentManager,"mPrivateFragment")
            } else {
                checkPrivacy = true
                if (isPhoneV){
                    mIsNeedBindPhone = false
                    fastLoginInit()
                    reportClick("ClickMobileLogin")
                }else{
                    navigateToPhoneLogin()
                }
            }

        }
        // Returning true consumes every touch on netscroll_view, so the user cannot scroll it by
        // hand. The content moves only through the animator in initRecyclerView.
        findViewById<NestedScrollView>(R.id.netscroll_view).setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                return true
            }
        })
        findViewById<TextView>(R.id.register_rule).onClickNew{
            WebActivity.startWeb(this, Agreement.userAgreement)
        }
        findViewById<TextView>(R.id.tv_register_privacy).onClickNew{
            WebActivity.startWeb(this, Agreement.privacyAgreement)
        }
        // The tap flips agreementSelected from the icon's current selection, and the observer then
        // writes the new state back to the icon. The privacy agreement is reported only when going
        // from unselected to selected. iv_fcheck is hidden on any tap.
        findViewById<ImageView>(R.id.iv_agreement).onClickNew{
            findViewById<ImageView>(R.id.iv_fcheck).visibility = View.GONE
            val state = findViewById<ImageView>(R.id.iv_agreement)!!.isSelected
            HuanViewModelManager.shareDataViewModel.agreementSelected.value = !state
            if (state==false){
                reportClick("AgreePrivacyPolicy")
            }
        }
        reportClick("ArriveLoginPage")
    }

    /**
     * The custom agreement tick on the auth page. It is created in setDialogUiConfig only outside
     * bind mode and stays null until then.
     */
    var checkBox: ImageView? = null
    /**
     * Decides whether the phone button opens one-tap login (true) or SMS login (false).
     */
    var isPhoneV = false
    /**
     * True while a logged-in session still needs a phone binding. It switches the auth page to
     * bind texts, sends tokens to registerBindMobile instead of fastLogin, and makes
     * navigateToPhoneLogin open PhoneNumBindActivity.
     */
    var mIsNeedBindPhone = false
    /**
     * The observer runs on every assignment, even when the value does not change. true hides
     * placeView, false shows it, and a null placeView is skipped.
     */
    internal var checkPrivacy : Boolean by Delegates.observable(false) { _, _, _ ->
        if (checkPrivacy){
            placeView?.hide()
        }else{
            placeView?.show()
        }
    }

    private val mAdapter = LoginPicAdapter()
    /**
     * Kept so onDestroy can cancel the current scroll animator, which initRecyclerView replaces
     * each time it restarts.
     */
    private var scrollAnimator: Animator? = null
    private fun initRecyclerView() {
        // The strip moves up 6000 px in 60 s, which is 100 px/s. Each repeat jumps back to 0.
        // After the last of 1000 plays, a new animator starts from onAnimationEnd, until the page
        // is destroyed, which cancels it.
        val animator: ValueAnimator = ValueAnimator.ofFloat(0f, -6000f)
        scrollAnimator = animator
        animator.setInterpolator(LinearInterpolator())
        animator.setDuration((60 * 1000).toLong())
        animator.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
            val value = animation.animatedValue as Float
            findViewById<LinearLayout>(R.id.ll_scroll).translationY = value
        })
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // cancel() also delivers onAnimationEnd, and isDestroyed is already true inside
                // onDestroy, so the cancel there starts no new animator.
                if (!isDestroyed) initRecyclerView()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        // 999 repeats give 1000 plays of 60 s each, so a fresh animator is built only after 60,000
        // s, about 16.7 hours.
        animator.setRepeatCount(999)
        animator.start()
    }

    private fun getFastLoginPic(index: Int) {
    }

    private fun initViewModel() {
        // Resetting the flag to false after starting WeChat login means a later re-delivery of the
        // value, for example to a re-attached observer, does not launch login twice.
        mLoginViewModel.weixinLoginFlag.observe(this){
            if (it == true){
                reportClick("WXLogin")
                WXApiManager.doLogin(this)
                mLoginViewModel.weixinLoginFlag.value = false
            }
        }
        mLoginViewModel.loginData.observe(this, Observer {
            // Only a non-null session is handled, so posting null to loginData does nothing here.
            if (it != null) {
                loginSuccess(it)
            }
        })
        HuanViewModelManager.shareDataViewModel.agreementSelected.observe(this, Observer {
            findViewById<ImageView>(R.id.iv_agreement)!!.isSelected = it
        })
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveWeiXinCode(event: WeiXinCodeEvent) {
        logger.info("welcome 收到微信登录code:" + event.code)
        // The WeChat authorisation code goes to the view model, and its result comes back through
        // loginData to loginSuccess.
        mLoginViewModel.weiXinLogin(event.code)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveWeiXinAuthFailEvent(event: WeiXinAuthFailEvent) {
        findViewById<TextView>(R.id.iv_login_wechat)!!.setEnabled(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveLoginErrorEvent(event: LoginErrorEvent) {
        // A login error re-enables both login buttons, so the user can retry either way.
        findViewById<TextView>(R.id.iv_login_wechat)!!.setEnabled(true)
        findViewById<TextView>(R.id.iv_login_phone)!!.setEnabled(true)
    }

    /**
     * There are three outcomes. A completed registration replaces this page with MainActivity. A
     * session that must bind a phone reopens one-tap in bind mode. Anything else goes to
     * FillInformationActivity. needInviteCode must equal the exact string "True", so "true" counts
     * as false.
     */
    private fun loginSuccess(session: Session) {
        if (SessionUtils.getRegComplete()) {
            finish()
            startActivity(Intent(this, MainActivity::class.java))
        } else {
            if (session.goBindMobile) { //登录认证第三方后 前往绑定手机
                mIsNeedBindPhone = true
                fastLoginInit()
            } else {
                FillInformationActivity.newInstance(this@LoginPageActivity,
                session.needInviteCode == "True",
                session.inviteCode,session.confirmSex
                )
            }
        }
        // The keyboard is hidden in all three branches.
        KeyboardUtils.hideSoftInput(this)
    }


    //一键登录
    internal fun fastLoginInit() {
        // When the device cannot use one-tap verification, the user goes straight to SMS login (or
        // the bind page in bind mode) without seeing the auth page.
        if (JVerificationInterface.checkVerifyEnable(this)) {
            getDialogLoginToken()
        } else {
            //弹出验证码登录
            navigateToPhoneLogin()
        }
    }

    /**
     * Holds the last token from loginAuth, or "" after a non-6000 code, so the consent dialog of
     * command 8 can finish login without asking the SDK again.
     */
    var token_Login:String=""
    //弹框授权
    private fun getDialogLoginToken() {
        // An auth page that is still open is dismissed first. The custom UI must be configured
        // before loginAuth opens the new page, because setDialogUiConfig hands it to the SDK.
        JVerificationInterface.dismissLoginAuthActivity()
        //通过代码的方式设置授权界面
        setDialogUiConfig()
        //设置其他授权参数。具体请参考API文档
        val settings = LoginSettings().apply {
            // The auth page is not closed by the SDK, so the loginAuth callback below dismisses it itself,
            // and only after consent. The timeout is 15 s.
            setAutoFinish(false)
            setTimeout(1000 * 15)
            setAuthPageEventListener(object : AuthPageEventListener() {
                override fun onEvent(cmd: Int, msg: String?) {
                    when (cmd) {
                        // Command 7 clears consent, which also shows placeView again through the
                        // checkPrivacy observer.
                        7 -> {checkPrivacy = false}

                        6 -> {//勾选协议栏
                            // Command 6 sets consent, which hides placeView, and reports it the
                            // same way as the agreement icon on this page.
                            checkPrivacy = true
                            reportClick("AgreePrivacyPolicy")
                        }
                        8 -> {//点击登录按钮事件

                            // When the login button is pressed before agreeing, the consent dialog
                            // is shown. On confirm, the checkbox and checkPrivacy are set. With no
                            // token yet, loginView is clicked to start again. Otherwise the stored
                            // token goes to the bind or login call, matching what the loginAuth
                            // callback does.
                            if (!checkPrivacy){
                                showCheckDialog(true) {
                                    checkBox?.setSelected(true)
                                    checkPrivacy = true
                                    if (token_Login.isEmpty()) CommonInit.instance.loginView?.performClick()
                                    else{
                                        if (mIsNeedBindPhone){
                                            val session= SessionUtils.getCurrentSession()
                                            mLoginViewModel.registerBindMobile(session?.uid.toString(),null,"Fast",null,token_Login)
                                            mIsNeedBindPhone = false
                                        }else{
                                            mLoginViewModel.fastLogin(token_Login)
                                        }

                                    }

                                }
                            }
                        }
                    }
                }
            })
        }
        // The callback stores the token of a 6000 in token_Login, and clears it for any other code,
        // so the consent dialog of command 8 can reuse only a token. Only 6000 passes the token on. 6002
        // does nothing, and any other code shows a toast and falls back to SMS login.
        JVerificationInterface.loginAuth(this, settings) { code, content, _, _ ->
            token_Login = if (code == 6000) content else ""
            RxUtil.post {
                // The dismiss and the token handling happen only once consent is given. Without
                // consent, the auth page stays open for command 8's dialog.
                if (checkPrivacy) {
                    //在授权页销毁后请调用dismissLoginAuthActivity()方法，具体请参考API文档
                    JVerificationInterface.dismissLoginAuthActivity()
                    if (code == 6000) {
                        if (mIsNeedBindPhone) {
                            val session =
                                SessionUtils.getCurrentSession()
                            mLoginViewModel.registerBindMobile(
                                session?.uid.toString(),
                                null,
                                "Fast",
                                null,
                                content
                            )
                            mIsNeedBindPhone = false
                        } else {
                            mLoginViewModel.fastLogin(content);
                        }
                    } else if (code != 6002) {
                        ToastUtils.show("一键登录失败，请尝试手机验证码登录")
                        //一键登录失败，可以再次尝试或跳转到其他登录方式
                        navigateToPhoneLogin()
                    }
                } else {
                    // checkBox?.isShown is null when no tick exists, and null == false is false,
                    // so without a tick nothing happens. Only an existing tick that is no longer
                    // on screen sends the user to SMS login.
                    if (checkBox?.isShown == false) {
                        navigateToPhoneLogin()

                    }
                }
            }
        }
    }

    /**
     * Builds the auth page layout every time it opens: an avatar header, a tappable image for
     * other login ways, and either the bind texts or the agreement tick and privacy list. The
     * smaller screen side, less twice dp2px(30), is converted by DensityHelper.px2dp to give the
     * privacy text width.
     */
    private fun setDialogUiConfig() {
        val minScreenSize = ScreenUtils.getScreenHeight().coerceAtMost(ScreenUtils.getScreenWidth())
        var viewWidth = (minScreenSize - dp2px(30) * 2)
        viewWidth = DensityHelper.px2dp(viewWidth)
        val logBtnOffsetY = 452
        //悬浮view
        val floatView = ImageView(this).apply {
            setImageResource(R.mipmap.other_login_new)
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE)
                addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE)
                // The image's top margin depends on the smaller screen side: 1260 gives
                // dp2px(531f), other values above 1080 (for example 1440) give dp2px(581f), and
                // 1080 or less gives dp2px(531f).
                if (minScreenSize == 1260){
                    setMargins(0, dp2px(531f), 0, 0)
                }else if (minScreenSize > 1080 ){
                    setMargins(0, dp2px(581f), 0, 0)
                }else{
                    setMargins(0, dp2px(531f), 0, 0)
                }
            }

            layoutParams = params
        }
        val topView = RelativeLayout(this)
        val topInflater = LayoutInflater.from(this)
        // The header is inflated without a parent and wrapped in a RelativeLayout with a fixed
        // height of dp2px(325), so its layout params are set on the wrapper.
        val topRoot = topInflater.inflate(R.layout.frag_login_top, null)
        val topIvAvater1 = topRoot.findViewById<ImageView>(R.id.iv_avater1)
        val topIvAvater2 = topRoot.findViewById<ImageView>(R.id.iv_avater2)
        val topIvAvater3 = topRoot.findViewById<ImageView>(R.id.iv_avater3)
        val topIvAvater4 = topRoot.findViewById<ImageView>(R.id.iv_avater4)
        val topIvAvater5 = topRoot.findViewById<ImageView>(R.id.iv_avater5)
        val topBack = topRoot.findViewById<ImageView>(com.dinglan.msa_service.R.id.iv_back)
        val topTvNum = topRoot.findViewById<TextView>(R.id.tv_login_num)
        // The header shows GlobalDataPool.loginNum after StringHelper.formatNumber.
        topTvNum.text = StringHelper.formatNumber(GlobalDataPool.loginNum)
        topBack.onClickNew {
            JVerificationInterface.dismissLoginAuthActivity()
        }
        // the avatars of an earlier auth page stop
        stopAvatarAnimations()
        // The avatar chains start staggered: 1 at 0 ms, 2 at 300 ms, 3 and 4 together at 500 ms,
        // and 5 at 800 ms. The delays run in lifecycleScope, so they stop if the page is destroyed
        // first.
        startAnimationScale(topIvAvater1)
        lifecycleScope.launch {
            delay(300)
            startAnimationScale(topIvAvater2)
            delay(200)
            startAnimationScale(topIvAvater3)
            startAnimationScale(topIvAvater4)
            delay(300)
            startAnimationScale(topIvAvater5)
        }
        topView.addView(topRoot)
        topView.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            dp2px(325),
        ).apply { setMargins(0,0,0,0) }
        // The SDK's own privacy checkbox is hidden and its state preset to true. Consent on this
        // page is tracked by the custom checkBox and checkPrivacy instead.
        val uiConfig = JVerifyUIConfig.Builder()
            .setStatusBarColorWithNav(true)
            .setStatusBarDarkMode(true)
            .setPrivacyNavColor(Color.WHITE)
            .setNavColor(Color.parseColor("#E8A0FE"))
            .setPrivacyNavTitleTextColor(Color.BLACK)
            .setNavHidden(true)
            .setNumberColor(Color.parseColor("#ff333333"))
            .setNumberSize(30)
            .setNumFieldOffsetY(380)
            .setPrivacyWithBookTitleMark(true)
            .setPrivacyCheckboxHidden(true)
            .setPrivacyState(true)
            .setPrivacyTextCenterGravity(true)
            .setPrivacyTextWidth(viewWidth)
            .setPrivacyOffsetX(55)
            .setPrivacyTextSize(12)
            .setPrivacyOffsetY(30)
            .setAppPrivacyColor(Color.parseColor("#ff999999"), Color.parseColor("#ED3733"))
            .setLogBtnWidth(315)
            .setLogBtnHeight(48)
            .setLogBtnOffsetY(logBtnOffsetY)
            .setLogBtnTextColor(Color.parseColor("#FFFFFF"))
            .setLogBtnTextSize(18)


            .addCustomView(floatView, false) { _, _ ->
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    //其它登录方式
                    navigateToPhoneLogin()
                }
            }
            .addCustomView(topView,false,null)
        // In bind mode no checkbox or placeView is added. checkBox keeps whatever a previous call
        // assigned, which affects the checkBox uses in command 8, in the loginAuth callback and
        // at the end of this method.
        if (mIsNeedBindPhone){
            uiConfig.apply {
                setLogBtnText("本机号码一键绑定")
                setPrivacyText("绑定即同意","")
                setNavText("手机号绑定")
            }
        }else{
            //勾选框
            checkBox = ImageView(this).apply {
                setImageResource(R.drawable.sel_agreement)
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                val params = RelativeLayout.LayoutParams(dp2px(18), dp2px(18)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE)
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE)

                    setMargins(dp2px(33), 0, 0, dp2px(37))
                }

                layoutParams = params

            }
            // The third PrivacyBean argument is the separator shown after each name, "、" after the
            // user agreement and "和" after the privacy policy.
            val userProtocol = PrivacyBean("用户协议", Agreement.userAgreement, "、")
            val privateProtocol = PrivacyBean("隐私政策", Agreement.privacyAgreement, "和")
            uiConfig
                .setNavText("")
                .setAppPrivacyOne("用户协议", Agreement.userAgreement)
                .setAppPrivacyTwo("隐私政策", Agreement.privacyAgreement)
                .setPrivacyNameAndUrlBeanList(arrayListOf(userProtocol, privateProtocol))
                .setLogBtnImgPath("bt_fast_login_new")
                .setPrivacyText("我已阅读并同意","")
                .setLogBtnText("一键登录")
            uiConfig
                .addCustomView(placeView,false){_,_ ->}
                .addCustomView(checkBox,false){_,view ->
                    checkBox?.setSelected(!view.isSelected)
                    checkPrivacy = checkBox?.isSelected?:false
                }
        }

        // The tick starts from the current checkPrivacy, so consent given earlier, for example
        // through PrivateFragment, shows as ticked on the new auth page.
        checkBox?.setSelected(checkPrivacy)
        //设置自定义授权界面样式
        JVerificationInterface.setCustomUIWithConfig(uiConfig.build())
    }

    /**
     * An auth-page view that is shown while consent is missing and hidden once checkPrivacy is
     * true. It is added to the page only outside bind mode.
     */
    var placeView: View? = null

    /** The running stages of the auth page's avatar chains; a stage no longer here starts no next one. */
    private val avatarAnimators = HashSet<Animator>()
    /**
     * The set is copied and emptied before cancelling. cancel() delivers onAnimationEnd, whose
     * remove() then returns false, so no cancelled stage starts the next one.
     */
    private fun stopAvatarAnimations() = avatarAnimators.toList().also { avatarAnimators.clear() }.forEach { it.cancel() }

    //前往短信登录
    internal fun navigateToPhoneLogin() {
        // The auth page is dismissed first, so the SMS or bind screen is not opened behind it.
        JVerificationInterface.dismissLoginAuthActivity()
        if (mIsNeedBindPhone) {
            // In bind mode the ARouter route opens PhoneNumBindActivity with TYPE 0.
            // mIsNeedBindPhone is not cleared here.
            var postcard = ARouter.getInstance().build("/app/activity/PhoneNumBindActivity")
            var bundle = Bundle()
            bundle.putInt(IntentParamKey.TYPE.name, 0)
            postcard.with(bundle).navigation()
        } else {
            ActivityUtils.startActivity(Bundle(), PhoneLoginActivity::class.java)
        }
        // The phone button is re-enabled on every path, so the user can return and tap it again.
        findViewById<TextView>(R.id.iv_login_phone)!!.setEnabled(true)
    }


    /**
     * 启动缩放
     *
     * @param imgView
     */
    fun startAnimationScale(imgView: ImageView) {
        // This is one stage of an endless loop: scale in for 1 s, float (startAnimationFloat), scale out
        // (startAnimationScaleEnd),
        // then scale in again. Each stage starts the next from onAnimationEnd while it is in
        // avatarAnimators, which a new auth page and the page's destruction clear.
        val animator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
        // The animator is added to the set before it starts, so a stopAvatarAnimations call made
        // in between can still end the chain.
        avatarAnimators += animator
        animator.setInterpolator(AccelerateInterpolator())
        animator.setDuration(1000)
        animator.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
            val value = animation.animatedValue as Float
            imgView.scaleX = value
            imgView.scaleY = value
        })
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                if (avatarAnimators.remove(animation)) startAnimationFloat(imgView)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
        // The avatar is made visible only after scaling starts, and starts from scale 0, so it
        // grows in instead of showing at full size.
        imgView.visibility = View.VISIBLE
    }

    /**
     * 启动悬浮
     *
     * @param imgView
     */
    fun startAnimationFloat(imgView: ImageView) {
        // Moves the avatar 0 → 30 → 0 → -30 → 0 px with ValueAnimator's default
        // accelerate-decelerate timing. With 5 repeats it plays 6 times, 30 s in all, before the
        // scale-out stage.
        val animator: ValueAnimator = ValueAnimator.ofInt(0, 30, 0, -30, 0)
        avatarAnimators += animator
        animator.setDuration(5000)
        animator.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
            val value = animation.animatedValue as Int
            imgView.translationY = value.toFloat()
        })
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                if (avatarAnimators.remove(animation)) startAnimationScaleEnd(imgView)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.setRepeatCount(5)
        animator.start()
    }


    /**
     * 启动结束缩放
     *
     * @param imgView
     */
    fun startAnimationScaleEnd(imgView: ImageView) {
        // With three keyframes and an accelerating curve, the scale reaches 0 when the curved
        // fraction reaches 0.5, about 1.41 s into the 2 s, and stays at 0 for the rest. A full
        // cycle is 1 s + 30 s + 2 s = 33 s.
        val animator =  ValueAnimator.ofFloat(1f, 0f, 0f)
        avatarAnimators += animator
        animator.interpolator = AccelerateInterpolator()
        animator.duration = 2000
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            imgView.scaleX = value
            imgView.scaleY = value
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                if (avatarAnimators.remove(animation)) startAnimationScale(imgView)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // FastLoginManager state is cleared when this page is destroyed, and its animations stop.
        FastLoginManager.reset()
        scrollAnimator?.cancel()
        stopAvatarAnimations()
    }

}
