/*
 * Shows tag groups in a flex layout. Each group's title is inserted as a row flagged localTitle
 * True ahead of its tags. Tapping a tag flips its string select flag. Save sends the names of all
 * rows whose select is True and toasts the outcome.
 */
package com.bralatia.xiangyi.core.ui.homepage

import android.os.Bundle
import android.view.View
import com.bralatia.xiangyi.base.BaseActivity
import androidx.recyclerview.widget.RecyclerView
import com.bralatia.xiangyi.bean.beans.SingleTag
import com.bralatia.xiangyi.core.R
import com.bralatia.xiangyi.core.adapter.UpdateTagAdapter
import com.bralatia.xiangyi.net.Api
import com.bralatia.xiangyi.suger.header
import com.bralatia.xiangyi.suger.load
import com.bralatia.xiangyi.suger.onClickNew
import com.bralatia.xiangyi.utils.ToastUtils
import com.bralatia.xiangyi.widgets.layoutmanager.MyFlexBoxLayoutManager

/** 编辑资料: the server's tags under their group titles; tapped tags toggle and 保存 keeps the chosen ones. */
class EditInfoActivity : BaseActivity() {
    private val mAdapter = UpdateTagAdapter()

    override fun getLayoutId() = R.layout.act_edit_info

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        header("编辑资料")
        findViewById<RecyclerView>(R.id.recycler).apply {
            layoutManager = MyFlexBoxLayoutManager(this@EditInfoActivity)
            adapter = mAdapter
        }
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.data[position].takeIf { it.localTitle != "True" }?.let {
                it.select = if (it.select == "True") "False" else "True"
                mAdapter.notifyItemChanged(position)
            }
        }
        findViewById<View>(R.id.tv_save).onClickNew {
            // Only the selected tags' names are sent, in list order.
            load({ Api.saveTags(mAdapter.data.filter { it.select == "True" }.map { it.name }) }) {
                // A failed save shows the server's busiMessage.
                ToastUtils.show(if (it.isSuccess) "保存成功" else it.error!!.busiMessage)
            }
        }
        // Example: group A with tags x, y and group B with tag z become the rows A, x, y, B, z.
        load({ Api.userTags() }) { result -> mAdapter.setList(result.t.orEmpty().flatMap { listOf(SingleTag(it.title, localTitle = "True")) + it.tags }) }
    }
}
