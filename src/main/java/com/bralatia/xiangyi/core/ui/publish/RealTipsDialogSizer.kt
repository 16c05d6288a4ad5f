/*
 * Centres the given dialog and sets its size with a margin of 30 through setDialogSize.
 */
package com.bralatia.xiangyi.core.ui.publish

import android.view.Gravity
import com.bralatia.xiangyi.base.BaseDialogFragment

internal class RealTipsDialogSizer : Function1<BaseDialogFragment, Unit> {

    override operator fun invoke(dialog: BaseDialogFragment) {
        dialog.setDialogSize(Gravity.CENTER, margin = 30)
    }

}
