/*
 * Shows a short toast on the application Context, so callers need no activity.
 */
package com.bralatia.xiangyi.utils

import android.widget.Toast
import com.blankj.utilcode.util.Utils

object ToastUtils {
    fun show(message: String) = Toast.makeText(Utils.getApp(), message, Toast.LENGTH_SHORT).show()
}
