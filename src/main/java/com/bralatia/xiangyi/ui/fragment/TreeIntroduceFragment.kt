/*
 * Shows a centred dialog with the info picture of one step of a LoveTreeBean, plus a close button
 * that dismisses it; newInstance passes both values in through the arguments.
 */
package com.bralatia.xiangyi.ui.fragment

import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView

import com.bralatia.xiangyi.base.BaseDialogFragment
import com.bralatia.xiangyi.bean.beans.LoveTreeBean
import com.bralatia.xiangyi.common.R
import com.bralatia.xiangyi.suger.onClickNew
import com.bralatia.xiangyi.utils.GlideUtil

class TreeIntroduceFragment : BaseDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_treeintro
    }

    override fun initViews() {

        // A missing step defaults to 0, the first entry of trees.
        val step = arguments?.getInt("step")?:0

        // This relies on newInstance having stored treeData. When trees, the entry at step or its
        // infoPic is null, the image view is left unloaded.
        val treeData = arguments?.getSerializable("treeData") as LoveTreeBean
        treeData.trees?.get(step)?.let {
            it.infoPic?.let { infoPic ->
                var ivContent = requireView().findViewById<ImageView>(R.id.iv_tree_content)
                GlideUtil.load(requireActivity(),infoPic,ivContent)
            }
        }

        var ivClose = requireView().findViewById<ImageView>(R.id.iv_tree_close)
        ivClose.onClickNew {
            dismiss()
        }
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER)
    }

    var mCallback: Callback? = null
    interface Callback {
        fun call()
    }


    companion object {
        /**
         * step is the index into treeData.trees. Both values go into the arguments bundle, with
         * the bean stored as a Serializable.
         */
        fun newInstance(step: Int, treeData: LoveTreeBean): TreeIntroduceFragment {
            var fragment: TreeIntroduceFragment = TreeIntroduceFragment()
            var bundle = Bundle().apply {
                putInt("step",step)
                putSerializable("treeData",treeData)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
