/*
 * Fills the reply page with hot topics instead of saved texts; taps behave as in the parent.
 */
package com.bralatia.xiangyi.core.ui.greet

/** The sheet's page of hot topics from the server, chosen like a quick reply. */
class HotReplyTxtFragment : FastReplyTxtFragment() {
    override fun load() {
        mViewModel.hotTopicData.observe(viewLifecycleOwner) { mAdapter.setList(it) }
        mViewModel.getHotTopics()
    }
}
