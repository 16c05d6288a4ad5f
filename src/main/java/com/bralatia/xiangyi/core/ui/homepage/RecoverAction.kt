/*
 * Action that forwards straight to the home view model's recover() call.
 */
package com.bralatia.xiangyi.core.ui.homepage

class RecoverAction(
    private val activity: HomePageActivity
) : () -> Unit {
    override fun invoke() {
        activity.mHomePageViewModel.recover()
    }
}
