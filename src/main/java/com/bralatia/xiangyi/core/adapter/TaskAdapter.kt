/*
 * Binds new-user reward tasks, showing each task's picture, award value and description, and marks
 * completion through the done icon's selected state. The adapter registers itself as its own
 * item-click listener, so taps are handled here. A tap on an unfinished task passes that task's
 * touch type and value to AppHelper.openTouch.
 */
package com.bralatia.xiangyi.core.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.bralatia.xiangyi.bean.beans.NewUserRewardItem
import com.bralatia.xiangyi.core.R
import com.bralatia.xiangyi.helper.AppHelper
import com.bralatia.xiangyi.suger.loadImageNoResize

class TaskAdapter : BaseQuickAdapter<NewUserRewardItem, BaseViewHolder>(
    R.layout.recycler_item_task
),OnItemClickListener {

    init {
        // Registering itself in init means every instance handles its own item clicks with no
        // setup by the caller.
        setOnItemClickListener(this)
    }

    override fun convert(holder: BaseViewHolder, item: NewUserRewardItem) {
        val ivTaskPic = holder.getView<SimpleDraweeView>(R.id.iv_task_pic)
        val tvCoin = holder.getView<TextView>(R.id.tv_coin)
        val tvTaskDesc = holder.getView<TextView>(R.id.tv_task_desc)
        val ivDone = holder.getView<ImageView>(R.id.iv_done)
        val llContent = holder.getView<LinearLayout>(R.id.ll_content)

        ivTaskPic.loadImageNoResize(item.pic)
        tvCoin.text = item.awardValue
        tvTaskDesc.text = item.taskDesc

        // selected is true for every status except "Finished", so the selected drawable state
        // stands for a task that is not done.
        ivDone.isSelected = item.status != "Finished"
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Only the exact status "NotFinish" reacts to a tap; "Finished" and any other value do
        // nothing.
        if (data[position].status == "NotFinish") {
            AppHelper.openTouch(
                data[position].touchType,
                data[position].touchValue
            )
        }

    }
}
