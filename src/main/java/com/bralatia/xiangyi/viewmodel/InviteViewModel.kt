package com.bralatia.xiangyi.viewmodel

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.bralatia.xiangyi.R
import com.bralatia.xiangyi.bean.beans.InviteBasicBean
import com.bralatia.xiangyi.net.Api
import com.bralatia.xiangyi.suger.hide
import com.bralatia.xiangyi.suger.onClickNew
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Binding an invite code (activity-scoped, shared by the input panel and the mine page). */
class InviteViewModel : BaseViewModel() {
    val mInviteBasicBean = MutableLiveData<InviteBasicBean>()

    /** True when the user closed the panel unbound. */
    val clearFlag = MutableLiveData<Boolean>()

    val codeSuccessFlag = MutableLiveData<Boolean>()

    fun bindCode(code: String) = viewModelScope.launch {
        val result = withContext(Dispatchers.IO) { Api.bindInviteCode(code) }
        mInviteBasicBean.value = result.t ?: InviteBasicBean(result.error!!.busiCode, result.error.busiMessage)
        if (result.t?.code == 200) codeSuccessFlag.value = true
    }
}

/** The invite-code input panel: binds the typed code, or closes. */
class InviteCodePanel(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    override fun onFinishInflate() {
        super.onFinishInflate()
        val model = ViewModelProvider(context as FragmentActivity)[InviteViewModel::class.java]
        findViewById<EditText>(R.id.et_invite_code).let { input -> findViewById<android.view.View>(R.id.tv_bind_code).onClickNew { model.bindCode(input.text.toString()) } }
        findViewById<android.view.View>(R.id.tv_close_invite).onClickNew {
            hide()
            model.clearFlag.value = true
        }
    }
}
