/*
 * Gives items left after a zero-based index: count 5, index 0 gives 4.
 */
package com.bralatia.xiangyi.core.ui.homepage

class RemainingCountMapper(
    private val count: Long
) : (Long) -> Long {
    override fun invoke(index: Long): Long {
        return count - (index + 1)
    }
}
