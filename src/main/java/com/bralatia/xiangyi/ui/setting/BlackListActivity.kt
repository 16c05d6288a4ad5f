/*
 * Loads the blocked users through Api.blackList and lists their nicknames once the result comes
 * back, under a header set before the load starts.
 */
package com.bralatia.xiangyi.ui.setting

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.bralatia.xiangyi.R
import com.bralatia.xiangyi.base.BaseActivity
import com.bralatia.xiangyi.net.Api
import com.bralatia.xiangyi.suger.header
import com.bralatia.xiangyi.suger.load
import com.bralatia.xiangyi.suger.plainList

/** 黑名单: the users the signed-in user blocked. */
@Route(path = "/app/activity/blacklistActivity")
class BlackListActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.act_plain_list

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        header("黑名单")
        // A result with no data lists nothing instead of failing, since orEmpty turns a null list
        // into an empty one.
        load(Api::blackList) { result -> plainList("黑名单", result.t.orEmpty().map { it.nickname }) }
    }
}
