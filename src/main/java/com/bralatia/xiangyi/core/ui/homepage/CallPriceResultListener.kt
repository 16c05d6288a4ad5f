package com.bralatia.xiangyi.core.ui.homepage

import com.bralatia.xiangyi.ui.fragment.CallPriceFragment

class CallPriceResultListener(
    private val activity: HomePageActivity
) : (Boolean) -> Unit {
    /**
     * Only true opens the call price dialog; false does nothing.
     */
    override fun invoke(isDismiss: Boolean) {
        if (isDismiss) {
            val femaleCallFragment = CallPriceFragment.newInstance(true, activity.mHomePageViewModel.targetUserId, "Home")
            femaleCallFragment.show(activity.supportFragmentManager, "FemaleCallFragment")
        }
    }
}
