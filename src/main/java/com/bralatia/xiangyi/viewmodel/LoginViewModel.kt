package com.bralatia.xiangyi.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bralatia.xiangyi.basic.RequestResult
import com.bralatia.xiangyi.bean.events.LoginErrorEvent
import com.bralatia.xiangyi.database.table.Session
import com.bralatia.xiangyi.net.Api
import com.bralatia.xiangyi.utils.SessionUtils
import com.bralatia.xiangyi.utils.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class LoginViewModel : BaseViewModel() {
    val weixinLoginFlag = MutableLiveData<Boolean>()
    val loginData = MutableLiveData<Session>()
    val currentFragmentState = MutableLiveData<String>()
    val smsCodeSent = MutableLiveData<Boolean>()

    fun weiXinLogin(code: String) = login { Api.weiXinLogin(code) }

    fun fastLogin(token: String) = login { Api.fastLogin(token) }

    fun smsLogin(mobile: String, code: String) = login { Api.smsLogin(mobile, code) }

    /** Binds a mobile to the signed-in account, by a one-tap [token] ("Fast") or an SMS [code]. */
    fun registerBindMobile(uid: String, mobile: String?, type: String, code: String?, token: String?) =
        login { Api.bindMobile(uid, mobile, type, code, token) }

    fun sendSmsCode(mobile: String) = viewModelScope.launch {
        val result = withContext(Dispatchers.IO) { Api.sendSmsCode(mobile) }
        result.error?.let { ToastUtils.show(it.busiMessage) }
        smsCodeSent.value = result.isSuccess
    }

    /** Stores the session the server answers and hands it on; an error is shown and posted. */
    private fun login(call: () -> RequestResult<Session>) = viewModelScope.launch {
        val result = withContext(Dispatchers.IO) { call() }
        val session = result.t
        if (session != null) {
            SessionUtils.saveSession(session)
            loginData.value = session
        } else {
            ToastUtils.show(result.error!!.busiMessage)
            EventBus.getDefault().post(LoginErrorEvent(result.error.busiMessage))
        }
    }
}
