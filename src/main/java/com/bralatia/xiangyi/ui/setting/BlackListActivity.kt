package com.bralatia.xiangyi.ui.setting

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
import com.bralatia.xiangyi.bean.beans.UserBrief
import com.bralatia.xiangyi.net.Api
import com.bralatia.xiangyi.suger.onClickNew
import com.bralatia.xiangyi.viewmodel.BaseViewModel
import com.bralatia.xiangyi.widgets.HeaderPageView

/** 黑名单: the users the signed-in user blocked. */
@Route(path = "/app/activity/blacklistActivity")
class BlackListActivity : BaseActivity() {
    class BlackListViewModel : BaseViewModel() {
        val blackList = MutableLiveData<RequestResult<List<UserBrief>>>()
        fun load() = request(blackList) { Api.blackList() }
    }

    private val mViewModel: BlackListViewModel by viewModels()

    override fun getLayoutId() = R.layout.act_plain_list

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        findViewById<HeaderPageView>(R.id.header_page).textTitle.text = "黑名单"
        findViewById<HeaderPageView>(R.id.header_page).imageViewBack.onClickNew { finish() }
        mViewModel.blackList.observe(this) { result ->
            val names = result.t.orEmpty().map { it.nickname }
            findViewById<ListView>(R.id.list).adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, names)
        }
        mViewModel.load()
    }
}
