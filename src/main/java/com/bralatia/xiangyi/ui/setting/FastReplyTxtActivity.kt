/*
 * Shows the user's saved quick-reply texts in a list and lets them add, delete or pick one, all
 * through a GreetViewModel scoped to this activity. initViews attaches the list observer and then
 * asks the ViewModel to load the list. Each result replaces the adapter's contents and switches
 * between the content group and the empty group. Successful edits and deletes both reload the
 * list, and tapping a row writes that item back into the ViewModel.
 */
package com.bralatia.xiangyi.ui.setting

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bralatia.xiangyi.R
import com.bralatia.xiangyi.base.BaseActivity
import com.bralatia.xiangyi.core.adapter.GreetingTextAdapter
import com.bralatia.xiangyi.core.ui.dialog.GreetTextInputFragment
import com.bralatia.xiangyi.core.viewmodel.GreetViewModel
import com.bralatia.xiangyi.suger.hide
import com.bralatia.xiangyi.suger.onClickNew
import com.bralatia.xiangyi.suger.show

@Route(path = "/app/activity/fastreplyActivity")
class FastReplyTxtActivity : BaseActivity() {
    val mViewModel: GreetViewModel by viewModels()
    val mAdapter = GreetingTextAdapter()
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        initViewModel()
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
        findViewById<TextView>(R.id.tv_empty).text = "暂无常用语,快点击下方按钮编辑吧"
        mViewModel.getGreetTextList()
    }

    override fun initEvents(rootView: View) {
        findViewById<TextView>(R.id.tv_emptyaction).onClickNew {
            GreetTextInputFragment.newInstance().show(this@FastReplyTxtActivity, "GreetTextInputFragment")
        }
        findViewById<ImageView>(R.id.ivback).onClickNew{
            finish()
        }
        // Only a true flag reloads, so a false emission leaves the current list as it is.
        mViewModel.editSuccessFlag.observe(this) {
            if (it) mViewModel.getGreetTextList()
        }
        mViewModel.delSuccessFlag.observe(this) {
            if (it) mViewModel.getGreetTextList()
        }

        // The row is not removed locally; the list changes only after delSuccessFlag turns true
        // and the list is loaded again.
        mAdapter.setDeleteLisetner(object : GreetingTextAdapter.OnDelete {
            override fun delete(id: Int) {
                mViewModel.delGreet(id)
            }
        })
        // Tapping a row does not navigate. It stores the tapped item in fastReplyTxtData and sets
        // editDismissFlag to true for observers of those values.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.getItemOrNull(position)
            if (item != null) {
                mViewModel.fastReplyTxtData.value = item
                mViewModel.editDismissFlag.value = true
            }
        }
    }


    private fun initViewModel() {
        mViewModel.greetTextData.observe(this) {
            mAdapter.setList(it.list)
            // The check reads the adapter after setList, so an empty list shows group_empty and
            // hides group_content.
            if (mAdapter.data.isEmpty()){
                findViewById<Group>(R.id.group_content).hide()
                findViewById<Group>(R.id.group_empty).show()
            }else{
                findViewById<Group>(R.id.group_empty).hide()
                findViewById<Group>(R.id.group_content).show()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.act_fastreplylist
}
