/*
 * Creates a new UserWxInfoFragment through its newInstance method on every invocation.
 */
package com.bralatia.xiangyi.core.ui.homepage

internal object UserWxInfoFragmentFactory : () -> UserWxInfoFragment {
    override fun invoke(): UserWxInfoFragment {
        return UserWxInfoFragment.newInstance()
    }
}
