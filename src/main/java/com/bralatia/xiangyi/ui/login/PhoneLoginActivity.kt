/*
 * The SMS login screen, whose sending, login and navigation PhoneNumBindActivity reuses; the
 * subclass changes only the title and the submit request. Both go through LoginViewModel. Its
 * loginData decides the next page: a completed registration goes to MainActivity, and anything
 * else goes to the information form with the session's invite and sex hints.
 */
package com.bralatia.xiangyi.ui.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.bralatia.xiangyi.R
import com.bralatia.xiangyi.base.BaseActivity
import com.bralatia.xiangyi.suger.header
import com.bralatia.xiangyi.suger.onClickNew
import com.bralatia.xiangyi.ui.main.MainActivity
import com.bralatia.xiangyi.utils.SessionUtils
import com.bralatia.xiangyi.utils.ToastUtils
import com.bralatia.xiangyi.viewmodel.LoginViewModel
import kotlinx.android.synthetic.main.act_phone_login.*

/** SMS login: a mobile and the code the server sends to it. */
open class PhoneLoginActivity : BaseActivity() {
    protected val mLoginViewModel: LoginViewModel by viewModels()

    // Read in initViews, after construction, so a subclass's override is the title the header
    // shows.
    open val title = "手机号登录"

    override fun getLayoutId() = R.layout.act_phone_login

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        header(title)
        tv_send_code.onClickNew { mLoginViewModel.sendSmsCode(et_phone.text.toString()) }
        tv_login.onClickNew { submit(et_phone.text.toString(), et_code.text.toString()) }
        mLoginViewModel.smsCodeSent.observe(this) { if (it) ToastUtils.show("验证码已发送") }
        mLoginViewModel.loginData.observe(this) { session ->
            finish()
            if (session.regComplete) startActivity(Intent(this, MainActivity::class.java))
            else FillInformationActivity.newInstance(this, session.needInviteCode == "True", session.inviteCode, session.confirmSex)
        }
    }

    open fun submit(mobile: String, code: String) = mLoginViewModel.smsLogin(mobile, code)
}

/** Binds a mobile by SMS code to an account signed in by a third party. */
@Route(path = "/app/activity/PhoneNumBindActivity")
class PhoneNumBindActivity : PhoneLoginActivity() {
    override val title = "手机号绑定"

    /**
     * Binds the signed-in user's id with type Sms and the code; the null token is left out of the
     * body.
     */
    override fun submit(mobile: String, code: String) =
        mLoginViewModel.registerBindMobile(SessionUtils.getUserId().toString(), mobile, "Sms", code, null)
}
