/*
 * Calls black() only when blackStatus equals "False"; any other value, including null, changes
 * nothing.
 */
package com.bralatia.xiangyi.core.ui.homepage

class OperationBlackAction(
    private val activity: HomePageActivity
) : () -> Unit {
    override fun invoke() {
        if (activity.mHomePageViewModel.blackStatus.value == "False") {
            activity.mHomePageViewModel.black()
        }
    }
}
