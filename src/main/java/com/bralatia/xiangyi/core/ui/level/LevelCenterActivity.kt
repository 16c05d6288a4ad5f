/*
 * Level screen for the signed-in user. It points a screen-scoped HomePageViewModel at the user's
 * own id, loads the home info, and lists one line with either the charm or the wealth level.
 */
package com.bralatia.xiangyi.core.ui.level

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.bralatia.xiangyi.base.BaseActivity
import com.bralatia.xiangyi.constant.IntentParamKey
import com.bralatia.xiangyi.core.R
import com.bralatia.xiangyi.core.viewmodel.HomePageViewModel
import com.bralatia.xiangyi.suger.header
import com.bralatia.xiangyi.utils.SessionUtils

/** 等级中心: the signed-in user's wealth ("User") or charm ("Charm") level, by the TAB_TYPE extra. */
@Route(path = "/core/activity/LevelCenterActivity")
class LevelCenterActivity : BaseActivity() {
    private val mViewModel: HomePageViewModel by viewModels()

    override fun getLayoutId() = R.layout.act_plain_list

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Any TAB_TYPE other than Charm, or none at all, shows the wealth level.
        val charm = intent.getStringExtra(IntentParamKey.TAB_TYPE.name) == "Charm"
        header(if (charm) "魅力等级" else "财富等级")
        mViewModel.homeInfoBean.observe(this) { info ->
            val level = info?.baseInfoVO?.let { if (charm) it.charmLevel else it.userLevel } ?: return@observe
            findViewById<ListView>(R.id.list).adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, listOf("Lv.$level"))
        }
        // Set before homeInfo so the request asks about this user.
        mViewModel.targetUserId = SessionUtils.getUserId()
        mViewModel.homeInfo()
    }
}
