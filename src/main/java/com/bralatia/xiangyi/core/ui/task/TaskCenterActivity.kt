/*
 * Shows task columns in a horizontal list and the chosen column's tasks in a vertical list beneath
 * it. One request fills both lists. The columns go to the top adapter and the first column's tasks
 * go to the lower one. A tap on a column then swaps the lower list for that column's tasks.
 */
package com.bralatia.xiangyi.core.ui.task

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralatia.xiangyi.R
import com.bralatia.xiangyi.base.BaseActivity
import com.bralatia.xiangyi.core.adapter.TaskAdapter
import com.bralatia.xiangyi.core.adapter.TaskTypeAdapter
import com.bralatia.xiangyi.net.Api
import com.bralatia.xiangyi.suger.header
import com.bralatia.xiangyi.suger.load

/** 任务中心: the task columns across the top, the chosen column's tasks below. */
class TaskCenterActivity : BaseActivity() {
    private val mTypeAdapter = TaskTypeAdapter()
    private val mTaskAdapter = TaskAdapter()

    override fun getLayoutId() = R.layout.act_plain_recycler

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        header("任务中心")
        findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = mTypeAdapter
        }
        findViewById<RecyclerView>(R.id.rv_sub).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mTaskAdapter
        }
        // The position indexes the column adapter's current data, so it matches the column the
        // user tapped.
        mTypeAdapter.setOnItemClickListener { _, _, position -> mTaskAdapter.setList(mTypeAdapter.data[position].taskList) }
        load(Api::taskList) { result ->
            mTypeAdapter.setList(result.t)
            // When the answer has no columns, or no list at all, firstOrNull yields null and null
            // is passed on as the task list.
            mTaskAdapter.setList(result.t?.firstOrNull()?.taskList)
        }
    }
}
