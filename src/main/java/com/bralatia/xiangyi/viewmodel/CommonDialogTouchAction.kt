/*
 * A dialog callback that, when invoked, passes the message's touchType and touchValue to
 * AppHelper.openTouch, so each dialog opens its own target.
 */
package com.bralatia.xiangyi.viewmodel

import com.bralatia.xiangyi.bean.beans.CommonDialogMsgBean
import com.bralatia.xiangyi.helper.AppHelper

internal class CommonDialogTouchAction(
    private val data: CommonDialogMsgBean,
) : () -> Unit {
    /**
     * Dialog action that opens the touch target carried by data.
     */
    override fun invoke() {
        AppHelper.openTouch(data.touchType, data.touchValue)
    }
}
