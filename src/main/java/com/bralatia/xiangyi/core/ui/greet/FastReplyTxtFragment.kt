/*
 * One page of the quick-reply sheet, listing texts from the activity-scoped GreetViewModel.
 * Tapping a row publishes it in fastReplyTxtData and raises editDismissFlag for the sheet to close
 * on. Subclasses replace load to fill the same adapter from another source and keep this tap
 * behaviour.
 */
package com.bralatia.xiangyi.core.ui.greet

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralatia.xiangyi.core.R
import com.bralatia.xiangyi.core.adapter.GreetingTextAdapter
import com.bralatia.xiangyi.core.viewmodel.GreetViewModel

/** The sheet's page of the user's quick replies: choosing one hands it to the screen and closes the sheet. */
open class FastReplyTxtFragment : Fragment(R.layout.frag_reply_list) {
    protected val mViewModel: GreetViewModel by activityViewModels()
    protected val mAdapter = GreetingTextAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.rv).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        mAdapter.setOnItemClickListener { _, _, position ->
            mViewModel.fastReplyTxtData.value = mAdapter.getItem(position)
            mViewModel.editDismissFlag.value = true
        }
        load()
    }

    /** Shows the texts, and again after one is added. */
    open fun load() {
        mViewModel.greetTextData.observe(viewLifecycleOwner) { mAdapter.setList(it.list) }
        // A successful add elsewhere, such as from the input dialog sharing this view model,
        // triggers a fresh fetch of the list.
        mViewModel.editSuccessFlag.observe(viewLifecycleOwner) { if (it) mViewModel.getGreetTextList() }
        mViewModel.getGreetTextList()
    }
}
