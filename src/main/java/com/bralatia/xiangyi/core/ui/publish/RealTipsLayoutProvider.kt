/*
 * Supplies the layout resource for the publish tips dialog when invoked.
 */
package com.bralatia.xiangyi.core.ui.publish

import com.bralatia.xiangyi.core.R

internal class RealTipsLayoutProvider : Function0<Int> {

    override operator fun invoke() = R.layout.dialog_publish_real_tips

}
