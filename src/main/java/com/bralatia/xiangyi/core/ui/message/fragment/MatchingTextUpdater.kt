/*
 * Cycles the tv_matching label through zero to three trailing dots, advancing one step on each
 * call. The step count lives in a caller-supplied Ref.IntRef, so it persists between calls.
 */
package com.bralatia.xiangyi.core.ui.message.fragment

import android.widget.TextView
import com.bralatia.xiangyi.core.R
import kotlin.jvm.internal.Ref

internal class MatchingTextUpdater(
    private val counter: Ref.IntRef,
    private val fragment: MessageFragment
) : (Long?) -> Unit {
    override fun invoke(l: Long?) {
        // The counter is incremented before the modulo, so starting from 0 the first call shows
        // one dot and the fourth shows none.
        counter.element++
        when (counter.element % 4) {
            0 -> fragment.view!!.findViewById<TextView>(R.id.tv_matching).text = "自动搭讪中"
            1 -> fragment.view!!.findViewById<TextView>(R.id.tv_matching).text = "自动搭讪中."
            2 -> fragment.view!!.findViewById<TextView>(R.id.tv_matching).text = "自动搭讪中.."
            3 -> fragment.view!!.findViewById<TextView>(R.id.tv_matching).text = "自动搭讪中..."
        }
    }
}
