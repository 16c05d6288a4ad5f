/*
 * Finds the okText view in the dialog's root view and makes a click on it, set through onClickNew,
 * dismiss the dialog.
 */
package com.bralatia.xiangyi.core.ui.publish

import android.view.View
import android.widget.TextView
import com.bralatia.xiangyi.base.BaseDialogFragment
import com.bralatia.xiangyi.core.R
import com.bralatia.xiangyi.suger.onClickNew

internal class RealTipsOkClickBinder : Function2<BaseDialogFragment, View, Unit> {

    override operator fun invoke(dialog: BaseDialogFragment, rootView: View) {
        rootView.findViewById<TextView>(R.id.okText).onClickNew {
            dialog.dismiss()
        }
    }

}
