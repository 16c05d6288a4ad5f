/*
 * Shows a given ManRedDialog after a pause: run suspends for 700 ms, then shows the dialog under
 * the tag "manDialog".
 */
package com.bralatia.xiangyi.viewmodel

import androidx.appcompat.app.AppCompatActivity
import com.bralatia.xiangyi.init.CommonInit
import com.bralatia.xiangyi.ui.dialog.ManRedDialog
import kotlinx.coroutines.delay

internal class ManRedDialogProcess(
    private val manDialog: ManRedDialog,
) {
    suspend fun run() {
        delay(700L)
        // The activity is read after the delay, so the dialog attaches to whichever activity is
        // current at that moment.
        val currentActivity = CommonInit.instance.currentActivity as AppCompatActivity
        manDialog.show(currentActivity.supportFragmentManager, "manDialog")
    }
}
