/*
 * Factory function that returns a new TagAdapter on every call.
 */
package com.bralatia.xiangyi.core.ui.homepage

import com.bralatia.xiangyi.core.adapter.TagAdapter

internal object HobbyTagAdapterFactory : () -> TagAdapter {
    override fun invoke(): TagAdapter {
        return TagAdapter()
    }
}
