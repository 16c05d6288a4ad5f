/*
 * Factory function returning a new RecBannerAdapter on each call; it keeps no state.
 */
package com.bralatia.xiangyi.core.ui.homepage

import com.bralatia.xiangyi.core.adapter.RecBannerAdapter

internal object RecBannerAdapterFactory : () -> RecBannerAdapter {
    override fun invoke(): RecBannerAdapter {
        return RecBannerAdapter()
    }
}
