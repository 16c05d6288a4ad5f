/*
 * When given true, opens CallPriceFragment for the view model's targetUserId with source "Home",
 * tagged "FemaleCallFragment"; false does nothing.
 */
package com.bralatia.xiangyi.core.ui.homepage

import com.bralatia.xiangyi.ui.fragment.CallPriceFragment

class CallPriceResultListener(
    private val activity: HomePageActivity
) : (Boolean) -> Unit {
    override fun invoke(isShow: Boolean) {
        if (isShow) {
            val callPriceFragment = CallPriceFragment.newInstance(true, activity.mHomePageViewModel.targetUserId, "Home")
            callPriceFragment.show(activity.supportFragmentManager, "FemaleCallFragment")
        }
    }
}
