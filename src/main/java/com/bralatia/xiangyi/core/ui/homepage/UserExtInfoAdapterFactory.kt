/*
 * Factory function that creates a new UserExtInfoAdapter on each invocation.
 */
package com.bralatia.xiangyi.core.ui.homepage

import com.bralatia.xiangyi.core.adapter.UserExtInfoAdapter

internal object UserExtInfoAdapterFactory : () -> UserExtInfoAdapter {
    override fun invoke(): UserExtInfoAdapter {
        return UserExtInfoAdapter()
    }
}
