/*
 * Binds task category rows, writing each category's column name into the row title. The row layout
 * also holds a nested task list view, which convert looks up by id.
 */
package com.bralatia.xiangyi.core.adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralatia.xiangyi.bean.beans.TaskType
import com.bralatia.xiangyi.core.R

class TaskTypeAdapter : BaseQuickAdapter<TaskType, BaseViewHolder>(
    R.layout.recycler_item_task_type
) {

    override fun convert(holder: BaseViewHolder, item: TaskType) {
        holder.setText(R.id.tv_task_type_name, item.columnName)
        val userTaskRecycler =
            holder.getView<RecyclerView>(R.id.user_task_recycler)
    }
}
