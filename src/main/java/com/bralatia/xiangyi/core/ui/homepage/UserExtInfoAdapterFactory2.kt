package com.bralatia.xiangyi.core.ui.homepage

import com.bralatia.xiangyi.core.adapter.UserExtInfoAdapter

internal object UserExtInfoAdapterFactory2 : () -> UserExtInfoAdapter {
    /**
     * Returns a new UserExtInfoAdapter on every call, never a shared one.
     */
    override fun invoke(): UserExtInfoAdapter {
        return UserExtInfoAdapter()
    }
}
