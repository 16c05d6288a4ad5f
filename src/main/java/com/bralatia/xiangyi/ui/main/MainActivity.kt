/*
 * Hosts the message and mine tabs in one container. A switch hides every fragment, then shows the
 * chosen tab, or adds it under the tag tab0 or tab1 the first time. Each tab fragment is therefore
 * created once and keeps its state while hidden.
 */
package com.bralatia.xiangyi.ui.main

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.bralatia.xiangyi.R
import com.bralatia.xiangyi.base.BaseActivity
import com.bralatia.xiangyi.core.ui.message.fragment.MessageParentFragment
import com.bralatia.xiangyi.suger.onClickNew
import com.bralatia.xiangyi.suger.showIf
import kotlinx.android.synthetic.main.act_main.*

/** The main page: the message list and the mine page in two tabs. */
class MainActivity : BaseActivity() {
    private val mMainViewModel: MainViewModel by viewModels()

    override fun getLayoutId() = R.layout.act_main

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        tab_message.onClickNew { select(0) }
        tab_mine.onClickNew { select(1) }
        // Skipped on recreation, because the fragment manager restores the tab fragments along
        // with their hidden or shown state.
        if (savedInstanceState == null) select(0)
        mMainViewModel.showMineRedPoint.observe(this) { v_mine_red_point.showIf(it) }
    }

    private fun newTab(index: Int): Fragment = when (index) {
        1 -> MineFragment2.newInstance()
        0 -> MessageParentFragment()
        else -> Fragment()
    }

    fun select(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        // Hides every fragment this manager holds, not just the other tab.
        supportFragmentManager.fragments.forEach { transaction.hide(it) }
        val tab = supportFragmentManager.findFragmentByTag("tab$index")
        if (tab == null) transaction.add(R.id.main_container, newTab(index), "tab$index") else transaction.show(tab)
        // commitNow applies the change at once, so a quick second select finds the tab by its tag.
        transaction.commitNow()
        tab_message.isSelected = index == 0
        tab_mine.isSelected = index == 1
    }
}
