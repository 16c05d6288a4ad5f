/*
 * Shared action whose invoke does nothing, for any required no-argument callback.
 */
package com.bralatia.xiangyi.core.ui.homepage

internal object NoOpAction : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
