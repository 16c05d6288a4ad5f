/*
 * Lists fixed report reasons for the user id passed in the TargetUserId extra. A tap sends that
 * reason through ReportViewModel, whose request posts a RequestResult to result. The observer
 * shows the outcome as a toast and closes the page only on success. The view model is obtained
 * with viewModels(), so it survives a configuration change and its last result is delivered again
 * to the new observer.
 */
package com.bralatia.xiangyi.ui.report

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.facade.annotation.Route
import com.bralatia.xiangyi.R
import com.bralatia.xiangyi.base.BaseActivity
import com.bralatia.xiangyi.basic.RequestResult
import com.bralatia.xiangyi.net.Api
import com.bralatia.xiangyi.suger.header
import com.bralatia.xiangyi.utils.ToastUtils
import com.bralatia.xiangyi.viewmodel.BaseViewModel

/** 举报 the user of the TargetUserId extra: a tap on a reason sends it. */
@Route(path = "/app/activity/ReportActivity")
class ReportActivity : BaseActivity() {
    class ReportViewModel : BaseViewModel() {
        val result = MutableLiveData<RequestResult<Any>>()
        fun report(userId: Long, reason: String) = request(result) { Api.report(userId, reason) }
    }

    private val mViewModel: ReportViewModel by viewModels()
    private val reasons = listOf("色情低俗", "骚扰辱骂", "诈骗", "广告", "其他")

    override fun getLayoutId() = R.layout.act_plain_list

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // A missing extra yields 0, which is then both shown in the title and sent as the report
        // target.
        val targetUserId = intent.getLongExtra("TargetUserId", 0)
        header("举报 ID:$targetUserId")
        findViewById<ListView>(R.id.list).apply {
            adapter = ArrayAdapter(this@ReportActivity, android.R.layout.simple_list_item_1, reasons)
            // position indexes reasons directly, so the adapter and this lookup must be built from
            // the same list.
            setOnItemClickListener { _, _, position, _ -> mViewModel.report(targetUserId, reasons[position]) }
        }
        mViewModel.result.observe(this) {
            // A failed result must carry an error, because the !! throws when error is null.
            ToastUtils.show(if (it.isSuccess) "举报成功" else it.error!!.busiMessage)
            if (it.isSuccess) finish()
        }
    }
}
