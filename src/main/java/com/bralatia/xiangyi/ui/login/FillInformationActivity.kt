/*
 * Collects a new account's nickname, sex and optional invite code and submits them through a
 * nested view model. On success it stores the returned session and moves on to the main page. The
 * LiveData holds the whole RequestResult, so the activity decides between error and success
 * itself. A new observer after recreation is handed the last result again.
 */
package com.bralatia.xiangyi.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import com.bralatia.xiangyi.R
import com.bralatia.xiangyi.base.BaseActivity
import com.bralatia.xiangyi.basic.RequestResult
import com.bralatia.xiangyi.database.table.Session
import com.bralatia.xiangyi.net.Api
import com.bralatia.xiangyi.suger.onClickNew
import com.bralatia.xiangyi.suger.showIf
import com.bralatia.xiangyi.ui.main.MainActivity
import com.bralatia.xiangyi.utils.SessionUtils
import com.bralatia.xiangyi.utils.ToastUtils
import com.bralatia.xiangyi.viewmodel.BaseViewModel
import kotlinx.android.synthetic.main.act_fill_info.*

/** The information form a new account fills in: nickname, sex, and an invite code when asked. */
class FillInformationActivity : BaseActivity() {
    companion object {
        fun newInstance(activity: Activity, needInviteCode: Boolean, inviteCode: String, confirmSex: String) =
            activity.startActivity(Intent(activity, FillInformationActivity::class.java).putExtra("needInviteCode", needInviteCode)
                .putExtra("inviteCode", inviteCode).putExtra("confirmSex", confirmSex))
    }

    // Nested and public so that viewModels() can create it through its no-argument constructor.
    class FillInfoViewModel : BaseViewModel() {
        val completeData = MutableLiveData<RequestResult<Session>>()
        fun complete(nickname: String, sex: String, inviteCode: String) = request(completeData) { Api.completeInfo(nickname, sex, inviteCode) }
    }

    private val mViewModel: FillInfoViewModel by viewModels()

    override fun getLayoutId() = R.layout.act_fill_info

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        header_page.textTitle.text = "完善资料"
        // The field is hidden unless the login asked for a code, but its text is still sent:
        // empty, or prefilled from the extra.
        et_invite_code.showIf(intent.getBooleanExtra("needInviteCode", false))
        // A null extra shows as empty text, because TextView treats null as "".
        et_invite_code.setText(intent.getStringExtra("inviteCode"))
        // Only an exact Female checks the female button; otherwise the submit sends Male, e.g. for
        // a null extra.
        rb_female.isChecked = intent.getStringExtra("confirmSex") == "Female"
        tv_submit.onClickNew {
            mViewModel.complete(et_nickname.text.toString(), if (rb_female.isChecked) "Female" else "Male", et_invite_code.text.toString())
        }
        mViewModel.completeData.observe(this) { result ->
            val session = result.t ?: return@observe ToastUtils.show(result.error!!.busiMessage)
            // Saved before MainActivity starts, so the new token is in place for the main page's
            // requests.
            SessionUtils.saveSession(session)
            finish()
            startActivity(Intent(this, MainActivity::class.java))
        }
    }
}
