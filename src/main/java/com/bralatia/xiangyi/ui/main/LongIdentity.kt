/*
 * Returns each Long unchanged, serving as a file-private Long-to-Long identity function.
 */
package com.bralatia.xiangyi.ui.main

private object LongIdentity : Function1<Long, Long> {
    override fun invoke(value: Long): Long = value
}
